/*
 * Persists the canvas's settings and usage statistics as one 383-byte record in the "SETTINGS.DAT"
 * record store, and also reads two bundled text resources. loadSettings fills the canvas fields,
 * plus the static TextPaginator.pointerEvents, from that record; it applies defaults instead when
 * the store is empty or the record has another length. saveSettings packs the same fields at the
 * same byte offsets and replaces the store. Both methods work directly on the DictionaryCanvas
 * given to the constructor and report failures through its showError. The two offset lists must be
 * kept in step: a field moved in one method must move in the other, and any change in total size
 * changes the 383-byte check that decides whether a stored record is accepted.
 */
package Dictionary;

import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

public final class SettingsStore {

    /**
     * Returns true when defaults were applied (empty store, or a record of the wrong size) or when
     * an error was shown. It returns false only after a full 383-byte record was decoded, so true
     * tells a caller that the settings did not come from storage.
     */
    final boolean loadSettings(boolean fullReset) {
        try {
            // Opening with create set to true makes a missing store come back empty, so the first
            // run falls into the defaults branch instead of failing.
            RecordStore settingsStore = RecordStore.openRecordStore("SETTINGS.DAT", true);
            // If the store is empty, initialise the settings manually...
            if (settingsStore.getNumRecords() == 0) {
                // Nothing more is read, so the store is closed before the defaults are applied. No
                // record is written here, so the store stays empty until saveSettings runs.
                settingsStore.closeRecordStore();
                // Screen colour theme
                this.canvas.colorTheme = 2;
                // Font size level
                if (this.canvas.canvasWidth > 400) {
                    // Font size steps with canvas width: wider than 400 gives level 4, 301 to 400
                    // gives 3, and anything narrower gives 2. For example, a 360-pixel-wide canvas
                    // gets level 3.
                    this.canvas.fontSizeLevel = 4;
                } else if (this.canvas.canvasWidth > 300) {
                    this.canvas.fontSizeLevel = 3;
                } else {
                    this.canvas.fontSizeLevel = 2;
                }
                // "->" or "Menu" font
                this.canvas.hasMenuFont = true;
                // Arrows or press-wheel
                if (this.canvas.hasPointerEvents()) {
                    // The static flag is the opposite of pointer support. A touch device gets
                    // false, which makes TextPaginator.scroll move one line per step. A key-only
                    // device gets true and moves a whole page per step, wrapping between top and
                    // bottom.
                    TextPaginator.pointerEvents = false;
                } else {
                    TextPaginator.pointerEvents = true;
                }
                // Menu page
                this.canvas.menuPage = 0;
                // Speed light
                this.canvas.speedLight = false;
                // Scribbled screen
                this.canvas.scribbledScreen = false;
                // Last menu item
                this.canvas.lastMenuItem = 0;
                // First visible item
                this.canvas.firstVisibleItem = 0;
                // Which language pair to use
                this.canvas.languagePair = 5;
                // Letters per bookmark search
                if (this.canvas.canvasWidth > 350) {
                    // Canvases wider than 350 pixels search bookmarks by three letters and
                    // narrower ones by two; a 240-pixel-wide canvas, for example, gets 2.
                    this.canvas.bookmarkSearchLetters = 3;
                } else {
                    this.canvas.bookmarkSearchLetters = 2;
                }
                // Number of canvas redraws required to refresh the screen
                this.canvas.redrawsPerRefresh = 1;
                // Use rectangular images for scroll buttons
                if ((this.canvas.canvasWidth > 140) || (this.canvas.canvasHeight > 155)) {
                    // Either dimension is enough: a canvas 128 wide but 160 high still gets
                    // rectangular images, because 160 exceeds 155.
                    this.canvas.rectangularScrollImages = true;
                } else {
                    this.canvas.rectangularScrollImages = false;
                }
                // Toggle speed light is going green
                this.canvas.speedLightGreen = true;
                // All items unlocked in restricted version
                this.canvas.fullVersionUnlocked = false;
                // Show pricing in menu
                this.canvas.pricingShown = false;
                // Highlight translation direction
                this.canvas.highlightDirection = true;
                // Toolbar position
                this.canvas.alternateToolbarPosition = true;
                // "Unlock Full Version" push counter
                this.canvas.unlockAttempts = 0;
                // Show counters in menu
                this.canvas.showCounters = true;
                // Audio feedback
                this.canvas.audioFeedback = false;
                // Audio feedback volume
                this.canvas.audioVolume = 0;
                // Awaiting password
                this.canvas.awaitingPassword = false;
                // Password index
                this.canvas.passwordIndex = 0;
                // Full version menu tab displayed
                this.canvas.fullVersionTabShown = false;
                // Menu item count
                this.canvas.menuItemCount = 1;
                // Unlocked version menu tab displayed
                this.canvas.unlockedTabShown = false;
                // Second menu tab line
                this.canvas.secondTabLine = 1;
                // Statistics counters
                this.canvas.savedText = null;
                this.canvas.savedShortText = null;
                this.canvas.savedTime = 0;
                this.canvas.intervalValue = 60;
                this.canvas.limitValue = 110;
                this.canvas.recordFormat = 1;
                this.canvas.sessionCount = 0;
                this.canvas.wordsViewed = 0;
                this.canvas.searchesMade = 0;
                this.canvas.translationsShown = 0;
                this.canvas.bookmarksAdded = 0;
                this.canvas.pagesScrolled = 0;
                this.canvas.shortestSession = 2000000000;
                this.canvas.longestSession = 0;
                this.canvas.totalSessionTime = 0;
                this.canvas.menuVisits = 0;
                this.canvas.keyPresses = 0;
                this.canvas.pointerPresses = 0;
                this.canvas.resourceReads = 0;
                this.canvas.resumeCount = 0;
                this.canvas.lastKeyAction = 0;
                // savedKeyCode starts from the canvas's own defaultKeyCode, so that field must
                // already hold its value when loadSettings runs on an empty store.
                this.canvas.savedKeyCode = this.canvas.defaultKeyCode;
                this.canvas.timerRunning = false;
                this.canvas.timerPaused = false;
                this.canvas.savedExtraText = null;
                this.canvas.startTimeOffset = 0;
                this.canvas.elapsedTime = 0;
                this.canvas.pausedTime = 0;
                this.canvas.tempLocked = false;
                // Returning true here tells the caller that nothing was loaded from storage.
                return true;
            }
            // saveSettings deletes the store before adding its single record, so in a freshly
            // created store that record receives ID 1, the ID read here.
            byte recordData[] = new byte[settingsStore.getRecordSize(1)];
            settingsStore.getRecord(1, recordData, 0);
            settingsStore.closeRecordStore();
            // 383 is exactly the buffer size that saveSettings writes. A record of any other
            // length is discarded by the else branch below rather than parsed at wrong offsets.
            if (recordData.length == 383) {
                // Screen colour theme
                this.canvas.colorTheme = recordData[0];
                // Font size level
                this.canvas.fontSizeLevel = recordData[1];
                // "->" or "Menu" font
                if(recordData[2] == 0) {
                    this.canvas.hasMenuFont = false;
                } else {
                    this.canvas.hasMenuFont = true;
                }
                // Arrows or press-wheel
                if(recordData[3] == 0) {
                    TextPaginator.pointerEvents = false;
                } else {
                    TextPaginator.pointerEvents = true;
                }
                // Menu page
                this.canvas.menuPage = recordData[4];
                // Speed light
                if(recordData[5] == 0) {
                    this.canvas.speedLight = false;
                } else {
                    this.canvas.speedLight = true;
                }
                // Scribbled screen
                if(recordData[6] == 0) {
                    this.canvas.scribbledScreen = false;
                } else {
                    this.canvas.scribbledScreen = true;
                }
                // Last menu item
                this.canvas.lastMenuItem = recordData[7];
                // First visible item
                this.canvas.firstVisibleItem = recordData[8];
                // Which language pair to use
                this.canvas.languagePair = recordData[9];
                // Letters per bookmark search
                this.canvas.bookmarkSearchLetters = recordData[10];
                // Number of canvas redraws required to refresh the screen
                this.canvas.redrawsPerRefresh = recordData[11];
                // Use rectangular images for scroll buttons
                if (recordData[12] == 0) {
                    this.canvas.rectangularScrollImages = false;
                } else {
                    this.canvas.rectangularScrollImages = true;
                }
                // Byte 13 is unused
                // Toggle speed light is going green
                if (recordData[14] == 0) {
                    this.canvas.speedLightGreen = false;
                } else {
                    this.canvas.speedLightGreen = true;
                }
                // Byte 15 is unused
                // All items unlocked in restricted version
                if (recordData[16] == 0) {
                    this.canvas.fullVersionUnlocked = false;
                } else {
                    this.canvas.fullVersionUnlocked = true;
                }
                // Show pricing in menu
                if (recordData[17] == 0) {
                    this.canvas.pricingShown = false;
                } else {
                    this.canvas.pricingShown = true;
                }
                // Highlight translation direction
                if (recordData[18] == 0) {
                    this.canvas.highlightDirection = false;
                } else {
                    this.canvas.highlightDirection = true;
                }
                // Toolbar position
                if (recordData[19] == 0) {
                    this.canvas.alternateToolbarPosition = false;
                } else {
                    this.canvas.alternateToolbarPosition = true;
                }
                // "Unlock Full Version" push counter
                this.canvas.unlockAttempts = recordData[20];
                // Show counters in menu
                if (recordData[21] == 0) {
                    this.canvas.showCounters = false;
                } else {
                    this.canvas.showCounters = true;
                }
                // Audio feedback
                if (recordData[22] == 0) {
                    this.canvas.audioFeedback = false;
                } else {
                    this.canvas.audioFeedback = true;
                }
                // Audio feedback volume
                this.canvas.audioVolume = recordData[23];
                // Awaiting password
                if (recordData[24] == 0) {
                    this.canvas.awaitingPassword = false;
                } else {
                    this.canvas.awaitingPassword = true;
                }
                // Password index
                this.canvas.passwordIndex = recordData[25];
                // Full version menu tab displayed
                if (recordData[26] == 0) {
                    this.canvas.fullVersionTabShown = false;
                } else {
                    this.canvas.fullVersionTabShown = true;
                }
                // Menu item count
                this.canvas.menuItemCount = recordData[27];
                // Unlocked version menu tab displayed
                if (recordData[28] == 0) {
                    this.canvas.unlockedTabShown = false;
                } else {
                    this.canvas.unlockedTabShown = true;
                }
                // Second menu tab line
                this.canvas.secondTabLine = recordData[29];
                // Statistics counters
                if ((recordData[30] == 0) && (recordData[31] == 0)) {
                    // A zero length at bytes 30 and 31 stands for null, so an empty savedText
                    // saved with length 0 comes back as null.
                    this.canvas.savedText = null;
                } else {
                    String inputString = "";
                    // The stored length counts bytes, which is twice the number of characters. The
                    // characters start at byte 32, and there is room up to byte 159, so at most 64
                    // characters fit before the savedShortText field at 160.
                    short stringLength = ByteUtils.bytesToShort(recordData[30], recordData[31]);
                    // The loop body adds one to the index and the for header adds another, so each
                    // pass consumes a pair of bytes. For a stored length of 6, the passes start at
                    // 32, 34 and 36 and build three characters.
                    for (int characterCount = 32; characterCount < stringLength + 32; characterCount++) {
                        // Within each pair, the byte at the even offset is the low-order half and
                        // the next byte is the high-order half. Masking with 0xFF stops a negative
                        // byte from sign-extending, so bytes 0x41 then 0x00 give 'A'.
                        inputString += (char) (((recordData[characterCount + 1] & 0xFF) << 8) + (recordData[characterCount] & 0xFF));
                        characterCount++;
                    }
                    this.canvas.savedText = inputString;
                }
                if ((recordData[160] == 0) && (recordData[161] == 0)) {
                    this.canvas.savedShortText = null;
                } else {
                    String inputString = "";
                    // Uses the same encoding as savedText, with its own length at 160–161 and
                    // characters from 162. The next field starts at 226, which leaves 64 bytes, or
                    // 32 characters.
                    short stringLength = ByteUtils.bytesToShort(recordData[160], recordData[161]);
                    for (int characterCount = 162; characterCount < stringLength + 162; characterCount++) {
                        inputString += (char) (((recordData[characterCount + 1] & 0xFF) << 8) + (recordData[characterCount] & 0xFF));
                        characterCount++;
                    }
                    this.canvas.savedShortText = inputString;
                }
                // Bytes 226 to 233 hold savedTime as eight bytes passed in order to
                // ByteUtils.bytesToLong. They mirror the eight bytes that saveSettings copies from
                // longToBytes.
                this.canvas.savedTime = ByteUtils.bytesToLong(recordData[226],
                    recordData[227], recordData[228], recordData[229],
                    recordData[230], recordData[231], recordData[232],
                    recordData[233]);
                // Only half the interval is stored, in one signed byte, so it is doubled here: a
                // stored 30 gives 60. Odd values lose their last bit (61 reloads as 60), and
                // values from 256 up reload as negative numbers because the halved value overflows
                // the byte.
                this.canvas.intervalValue = (recordData[234] << 1);
                this.canvas.limitValue = ByteUtils.bytesToInt(recordData[235],
                    recordData[236], recordData[237], recordData[238]);
                this.canvas.recordFormat = recordData[239];
                this.canvas.recordFormat = 1;
                // Bytes 240 to 303 hold sixteen four-byte values back to back, in the order
                // saveSettings writes them. Each group is passed to ByteUtils.bytesToInt in
                // ascending offset order.
                this.canvas.sessionCount = ByteUtils.bytesToInt(recordData[240],
                    recordData[241], recordData[242], recordData[243]);
                this.canvas.wordsViewed = ByteUtils.bytesToInt(recordData[244],
                    recordData[245], recordData[246], recordData[247]);
                this.canvas.searchesMade = ByteUtils.bytesToInt(recordData[248],
                    recordData[249], recordData[250], recordData[251]);
                this.canvas.translationsShown = ByteUtils.bytesToInt(recordData[252],
                    recordData[253], recordData[254], recordData[255]);
                this.canvas.bookmarksAdded = ByteUtils.bytesToInt(recordData[256],
                    recordData[257], recordData[258], recordData[259]);
                this.canvas.pagesScrolled = ByteUtils.bytesToInt(recordData[260],
                    recordData[261], recordData[262], recordData[263]);
                this.canvas.shortestSession = ByteUtils.bytesToInt(recordData[264],
                    recordData[265], recordData[266], recordData[267]);
                this.canvas.longestSession = ByteUtils.bytesToInt(recordData[268],
                    recordData[269], recordData[270], recordData[271]);
                this.canvas.totalSessionTime = ByteUtils.bytesToInt(recordData[272],
                    recordData[273], recordData[274], recordData[275]);
                this.canvas.menuVisits = ByteUtils.bytesToInt(recordData[276],
                    recordData[277], recordData[278], recordData[279]);
                this.canvas.keyPresses = ByteUtils.bytesToInt(recordData[280],
                    recordData[281], recordData[282], recordData[283]);
                this.canvas.pointerPresses = ByteUtils.bytesToInt(recordData[284],
                    recordData[285], recordData[286], recordData[287]);
                this.canvas.resourceReads = ByteUtils.bytesToInt(recordData[288],
                    recordData[289], recordData[290], recordData[291]);
                this.canvas.resumeCount = ByteUtils.bytesToInt(recordData[292],
                    recordData[293], recordData[294], recordData[295]);
                this.canvas.lastKeyAction = ByteUtils.bytesToInt(recordData[296],
                    recordData[297], recordData[298], recordData[299]);
                this.canvas.savedKeyCode = ByteUtils.bytesToInt(recordData[300],
                    recordData[301], recordData[302], recordData[303]);
                // Bytes 304 and 305 are the two timer flags, each 0 for false.
                if (recordData[304] == 0) {
                    this.canvas.timerRunning = false;
                } else {
                    this.canvas.timerRunning = true;
                }
                if (recordData[305] == 0) {
                    this.canvas.timerPaused = false;
                } else {
                    this.canvas.timerPaused = true;
                }
                if ((recordData[306] == 0) && (recordData[307] == 0)) {
                    this.canvas.savedExtraText = null;
                } else {
                    String inputString = "";
                    // The third string uses the same length-prefixed layout, with its length at
                    // 306–307 and characters from 308. The next field begins at 370, which leaves
                    // 62 bytes, or 31 characters.
                    short stringLength = ByteUtils.bytesToShort(recordData[306], recordData[307]);
                    for (int characterCount = 308; characterCount < stringLength + 308; characterCount++) {
                        inputString += (char) (((recordData[characterCount + 1] & 0xFF) << 8) + (recordData[characterCount] & 0xFF));
                        characterCount++;
                    }
                    this.canvas.savedExtraText = inputString;
                }
                // Three more four-byte values follow at 370, 374 and 378. The final byte, 382, is
                // the last flag, which makes 383 bytes in all.
                this.canvas.startTimeOffset = ByteUtils.bytesToInt(recordData[370],
                    recordData[371], recordData[372], recordData[373]);
                this.canvas.elapsedTime = ByteUtils.bytesToInt(recordData[374],
                    recordData[375], recordData[376], recordData[377]);
                this.canvas.pausedTime = ByteUtils.bytesToInt(recordData[378],
                    recordData[379], recordData[380], recordData[381]);
                if (recordData[382] == 0) {
                    this.canvas.tempLocked = false;
                } else {
                    this.canvas.tempLocked = true;
                }
            } else {
                // Settings record has incorrect length
                RecordStore.deleteRecordStore("SETTINGS.DAT");
                // Because the store was deleted first, this call reopens an empty store and takes
                // the defaults branch, so it recurses only once. Its result is ignored, and true
                // is returned because nothing was loaded.
                this.loadSettings(false);
                return true;
            }
        } catch (Exception e) {
            // Any failure, such as a store that cannot be opened or read, is shown on the canvas
            // and returns true, the same result as applying defaults. Canvas fields assigned
            // before the failure keep their new values.
            this.canvas.showError("Error in loadSettings: " + e.toString());
            return true;
        }
        // Reached only after every field of a 383-byte record has been decoded.
        return false;
    }

    /**
     * Packs every canvas field at the offsets loadSettings reads, then replaces the whole store
     * with a single record. The store is only touched after the last byte is set, so a failure
     * while building the buffer leaves the stored settings unchanged.
     */
    final void saveSettings() {
        // Save new settings
        RecordStore settingsStore = null;
        // A new array starts as all zeros, so any byte not set below, such as unused string space,
        // is stored as zero.
        byte recordData[] = new byte[383];
        try {
            // Screen colour theme
            recordData[0] = this.canvas.colorTheme;
            // Font size level
            recordData[1] = this.canvas.fontSizeLevel;
            // "->" or "Menu" font
            if(!this.canvas.hasMenuFont) {
                // Flags are written as 0 or 1; loadSettings reads them back by testing against 0.
                recordData[2] = 0;
            } else {
                recordData[2] = 1;
            }
            // Arrows or press-wheel
            if(!TextPaginator.pointerEvents) {
                // This reads the static TextPaginator.pointerEvents, so the saved value reflects
                // the last load or any later change made to that static.
                recordData[3] = 0;
            } else {
                recordData[3] = 1;
            }
            // Menu page
            recordData[4] = this.canvas.menuPage;
            // Speed light
            if(!this.canvas.speedLight) {
                recordData[5] = 0;
            } else {
                recordData[5] = 1;
            }
            // Scribbled screen
            if(!this.canvas.scribbledScreen) {
                recordData[6] = 0;
            } else {
                recordData[6] = 1;
            }
            // Last menu item
            recordData[7] = this.canvas.lastMenuItem;
            // First visible item
            recordData[8] = this.canvas.firstVisibleItem;
            // Which language pair to use
            recordData[9] = this.canvas.languagePair;
            // Letters per bookmark search
            recordData[10] = this.canvas.bookmarkSearchLetters;
            // Number of canvas redraws required to refresh the screen
            recordData[11] = this.canvas.redrawsPerRefresh;
            // Use rectangular images for scroll buttons
            if (!this.canvas.rectangularScrollImages) {
                recordData[12] = 0;
            } else {
                recordData[12] = 1;
            }
            // Bytes 13 and 15 are written as zero and ignored by loadSettings; they keep the later
            // offsets fixed.
            recordData[13] = 0;
            // Toggle speed light is going green
            if (!this.canvas.speedLightGreen) {
                recordData[14] = 0;
            } else {
                recordData[14] = 1;
            }
            recordData[15] = 0;
            // All items unlocked in restricted version
            if (!this.canvas.fullVersionUnlocked) {
                recordData[16] = 0;
            } else {
                recordData[16] = 1;
            }
            // Show pricing in menu
            if (!this.canvas.pricingShown) {
                recordData[17] = 0;
            } else {
                recordData[17] = 1;
            }
            // Highlight translation direction
            if (!this.canvas.highlightDirection) {
                recordData[18] = 0;
            } else {
                recordData[18] = 1;
            }
            // Toolbar position
            if (!this.canvas.alternateToolbarPosition) {
                recordData[19] = 0;
            } else {
                recordData[19] = 1;
            }
            // "Unlock Full Version" push counter
            recordData[20] = this.canvas.unlockAttempts;
            // Show counters in menu
            if (!this.canvas.showCounters) {
                recordData[21] = 0;
            } else {
                recordData[21] = 1;
            }
            // Audio feedback
            if (!this.canvas.audioFeedback) {
                recordData[22] = 0;
            } else {
                recordData[22] = 1;
            }
            // Audio feedback volume
            recordData[23] = this.canvas.audioVolume;
            // Awaiting password
            if (!this.canvas.awaitingPassword) {
                recordData[24] = 0;
            } else {
                recordData[24] = 1;
            }
            // Password index
            recordData[25] = this.canvas.passwordIndex;
            // Full version menu tab displayed
            if (!this.canvas.fullVersionTabShown) {
                recordData[26] = 0;
            } else {
                recordData[26] = 1;
            }
            // Menu item count
            recordData[27] = this.canvas.menuItemCount;
            // Unlocked version menu tab displayed
            if (!this.canvas.unlockedTabShown) {
                recordData[28] = 0;
            } else {
                recordData[28] = 1;
            }
            // Second menu tab line
            recordData[29] = this.canvas.secondTabLine;
            // Statistics counters
            if (this.canvas.savedText == null) {
                // A null savedText is written as a zero length, and the character area is left as
                // zeros.
                recordData[30] = 0;
                recordData[31] = 0;
            } else {
                // The length prefix is the byte count, two per character, so "cat" stores 6. Only
                // the first two elements of intToBytes are kept, and loadSettings reads them back
                // with ByteUtils.bytesToShort.
                byte intToBytes[] = ByteUtils.intToBytes(this.canvas.savedText.length() << 1);
                recordData[30] = intToBytes[0];
                recordData[31] = intToBytes[1];
                String inputString = this.canvas.savedText;
                for (int i = 0; i < inputString.length(); i++) {
                    // Each character goes through intToBytes, and only elements 0 and 1 are kept,
                    // at offset 32 + 2i and the byte after it. loadSettings rebuilds the character
                    // with the even-offset byte as the low-order half.
                    intToBytes = ByteUtils.intToBytes(inputString.charAt(i));
                    recordData[32 + (i << 1)] = intToBytes[0];
                    recordData[32 + (i << 1) + 1] = intToBytes[1];
                }
            }
            if (this.canvas.savedShortText == null) {
                recordData[160] = 0;
                recordData[161] = 0;
            } else {
                // savedShortText uses the same pairs starting at 162, with room for 32 characters
                // before savedTime at 226.
                byte intToBytes[] = ByteUtils.intToBytes(this.canvas.savedShortText.length() << 1);
                recordData[160] = intToBytes[0];
                recordData[161] = intToBytes[1];
                String inputString = this.canvas.savedShortText;
                for (int i = 0; i < inputString.length(); i++) {
                    intToBytes = ByteUtils.intToBytes(inputString.charAt(i));
                    recordData[162 + (i << 1)] = intToBytes[0];
                    recordData[162 + (i << 1) + 1] = intToBytes[1];
                }
            }
            // All eight bytes of the long are copied to offsets 226 to 233, the range that
            // loadSettings passes to bytesToLong.
            byte longToBytes[] = ByteUtils.longToBytes(this.canvas.savedTime);
            for (int i = 0; i < 8; i++) {
                recordData[i + 226] = longToBytes[i];
            }
            // Integer division halves the interval so it fits in one byte; loadSettings doubles it
            // back, so 60 is stored as 30.
            recordData[234] = (byte)(this.canvas.intervalValue / 2);
            byte intToBytes[] = ByteUtils.intToBytes(this.canvas.limitValue);
            recordData[235] = intToBytes[0];
            recordData[236] = intToBytes[1];
            recordData[237] = intToBytes[2];
            recordData[238] = intToBytes[3];
            recordData[239] = this.canvas.recordFormat;
            recordData[239] = 1;
            // From here to byte 303, sixteen counters are written four bytes each, in the same
            // order that loadSettings reads them.
            intToBytes = ByteUtils.intToBytes(this.canvas.sessionCount);
            recordData[240] = intToBytes[0];
            recordData[241] = intToBytes[1];
            recordData[242] = intToBytes[2];
            recordData[243] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.wordsViewed);
            recordData[244] = intToBytes[0];
            recordData[245] = intToBytes[1];
            recordData[246] = intToBytes[2];
            recordData[247] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.searchesMade);
            recordData[248] = intToBytes[0];
            recordData[249] = intToBytes[1];
            recordData[250] = intToBytes[2];
            recordData[251] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.translationsShown);
            recordData[252] = intToBytes[0];
            recordData[253] = intToBytes[1];
            recordData[254] = intToBytes[2];
            recordData[255] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.bookmarksAdded);
            recordData[256] = intToBytes[0];
            recordData[257] = intToBytes[1];
            recordData[258] = intToBytes[2];
            recordData[259] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.pagesScrolled);
            recordData[260] = intToBytes[0];
            recordData[261] = intToBytes[1];
            recordData[262] = intToBytes[2];
            recordData[263] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.shortestSession);
            recordData[264] = intToBytes[0];
            recordData[265] = intToBytes[1];
            recordData[266] = intToBytes[2];
            recordData[267] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.longestSession);
            recordData[268] = intToBytes[0];
            recordData[269] = intToBytes[1];
            recordData[270] = intToBytes[2];
            recordData[271] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.totalSessionTime);
            recordData[272] = intToBytes[0];
            recordData[273] = intToBytes[1];
            recordData[274] = intToBytes[2];
            recordData[275] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.menuVisits);
            recordData[276] = intToBytes[0];
            recordData[277] = intToBytes[1];
            recordData[278] = intToBytes[2];
            recordData[279] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.keyPresses);
            recordData[280] = intToBytes[0];
            recordData[281] = intToBytes[1];
            recordData[282] = intToBytes[2];
            recordData[283] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.pointerPresses);
            recordData[284] = intToBytes[0];
            recordData[285] = intToBytes[1];
            recordData[286] = intToBytes[2];
            recordData[287] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.resourceReads);
            recordData[288] = intToBytes[0];
            recordData[289] = intToBytes[1];
            recordData[290] = intToBytes[2];
            recordData[291] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.resumeCount);
            recordData[292] = intToBytes[0];
            recordData[293] = intToBytes[1];
            recordData[294] = intToBytes[2];
            recordData[295] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.lastKeyAction);
            recordData[296] = intToBytes[0];
            recordData[297] = intToBytes[1];
            recordData[298] = intToBytes[2];
            recordData[299] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.savedKeyCode);
            recordData[300] = intToBytes[0];
            recordData[301] = intToBytes[1];
            recordData[302] = intToBytes[2];
            recordData[303] = intToBytes[3];
            // The two timer flags take bytes 304 and 305.
            if (!this.canvas.timerRunning) {
                recordData[304] = 0;
            } else {
                recordData[304] = 1;
            }
            if (!this.canvas.timerPaused) {
                recordData[305] = 0;
            } else {
                recordData[305] = 1;
            }
            // The third string is written like the others: null gives a zero length, and
            // characters start at 308 with room for 31 before byte 370.
            if (this.canvas.savedExtraText == null) {
                recordData[306] = 0;
                recordData[307] = 0;
            } else {
                intToBytes = ByteUtils.intToBytes(this.canvas.savedExtraText.length() << 1);
                recordData[306] = intToBytes[0];
                recordData[307] = intToBytes[1];
                String inputString = this.canvas.savedExtraText;
                for (int i = 0; i < inputString.length(); i++) {
                    intToBytes = ByteUtils.intToBytes(inputString.charAt(i));
                    recordData[308 + (i << 1)] = intToBytes[0];
                    recordData[308 + (i << 1) + 1] = intToBytes[1];
                }
            }
            // The last three four-byte values sit at 370, 374 and 378.
            intToBytes = ByteUtils.intToBytes(this.canvas.startTimeOffset);
            recordData[370] = intToBytes[0];
            recordData[371] = intToBytes[1];
            recordData[372] = intToBytes[2];
            recordData[373] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.elapsedTime);
            recordData[374] = intToBytes[0];
            recordData[375] = intToBytes[1];
            recordData[376] = intToBytes[2];
            recordData[377] = intToBytes[3];
            intToBytes = ByteUtils.intToBytes(this.canvas.pausedTime);
            recordData[378] = intToBytes[0];
            recordData[379] = intToBytes[1];
            recordData[380] = intToBytes[2];
            recordData[381] = intToBytes[3];
            // Byte 382 is the last index of the 383-byte buffer.
            if (!this.canvas.tempLocked) {
                recordData[382] = 0;
            } else {
                recordData[382] = 1;
            }
            // Delete current settings
            try {
                // Deleting the whole store, rather than rewriting record 1, lets the reopened
                // store start empty. On a first save no store exists, and the exception from the
                // delete is ignored.
                RecordStore.deleteRecordStore("SETTINGS.DAT");
            } catch (Exception e) {}
            // Opening with create set to true makes a fresh empty store, so addRecord gives this
            // record the first ID, which is the ID 1 that loadSettings reads.
            settingsStore = RecordStore.openRecordStore("SETTINGS.DAT", true);
            settingsStore.addRecord(recordData, 0, recordData.length);
            settingsStore.closeRecordStore();
        } catch (Exception e) {
            // settingsStore is still null if the failure came before the open call. The exception
            // from closing it then is absorbed by the inner catch, as is a close on a store that
            // is already closed.
            try {
                settingsStore.closeRecordStore();
            } catch (Exception ex) {}
            this.canvas.showError("Error in saveSettings: " + e.toString());
        }
    }

    /**
     * The canvas both supplies every value saved and receives every value loaded, and its
     * showError displays failures. It is set once, by the constructor.
     */
    private DictionaryCanvas canvas;

    // Constructor for the SettingsStore class
    public SettingsStore(DictionaryCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Reads the bundled "/get" resource to its end, turning each byte into one char of value 0 to
     * 255, and returns the result with a "p" prefix.
     */
    public final String readGetResource() {
        DataInputStream inputStream = null;
        try {
            // getResourceAsStream yields null when the resource is missing, so the first read
            // throws and the method returns "". An empty but present resource returns just "p", so
            // a caller can tell the two cases apart.
            inputStream = new DataInputStream(this.getClass().getResourceAsStream("/get"));
            // Read in the characters...
            int nextByte;
            StringBuffer buffer = new StringBuffer();
            while ((nextByte = inputStream.read()) != -1) {
                // Each byte is cast straight to a char with no decoding, so a multi-byte encoding
                // such as UTF-8 comes through as one char per byte.
                buffer.append((char)nextByte);
            }
            return "p"+buffer.toString();
        } catch (Exception ioe) {
            return "";
        } finally {
            // The finally block runs after the return value is computed. If the stream was never
            // created, the close throws and is swallowed.
            try {
                inputStream.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Follows the same steps as readGetResource but for the "/enen" resource: one char per byte, a
     * "p" prefix on success, and "" on any failure.
     */
    public final String readEnenResource() {
        DataInputStream inputStream = null;
        try {
            inputStream = new DataInputStream(this.getClass().getResourceAsStream("/enen"));
            // Read in the characters...
            int nextByte;
            StringBuffer buffer = new StringBuffer();
            while ((nextByte = inputStream.read()) != -1) {
                buffer.append((char)nextByte);
            }
            return "p"+buffer.toString();
        } catch (Exception ioe) {
            return "";
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {}
        }
    }
}
