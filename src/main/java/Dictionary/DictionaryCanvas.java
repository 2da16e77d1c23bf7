/*
 * The one screen of the MIDlet. It holds the settings that SettingsStore reads and writes, and
 * shows in turn the dictionary (EntryView), the menu (ListPage of IconSet items) and the terms of
 * use (TextPaginator over IconSet.agreementText). handleKeyAction does the work of one key on the
 * screen that shows; Dictionary_2.run calls it again while a key is held.
 */
package Dictionary;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DictionaryCanvas extends Canvas {
	/** Nastaveni, ktera uklada SettingsStore */
	byte colorTheme, fontSizeLevel, menuPage, lastMenuItem, firstVisibleItem, languagePair,
		bookmarkSearchLetters, redrawsPerRefresh, unlockAttempts, audioVolume, passwordIndex,
		menuItemCount, secondTabLine, recordFormat;
	boolean hasMenuFont, speedLight, scribbledScreen, rectangularScrollImages, speedLightGreen,
		fullVersionUnlocked, pricingShown, highlightDirection, alternateToolbarPosition, showCounters,
		audioFeedback, awaitingPassword, fullVersionTabShown, unlockedTabShown, timerRunning,
		timerPaused, tempLocked;
	int intervalValue, limitValue, sessionCount, wordsViewed, searchesMade, translationsShown,
		bookmarksAdded, pagesScrolled, shortestSession, longestSession, totalSessionTime, menuVisits,
		keyPresses, pointerPresses, resourceReads, resumeCount, lastKeyAction, savedKeyCode,
		startTimeOffset, elapsedTime, pausedTime;
	long savedTime;
	String savedText, savedShortText, savedExtraText;

	int canvasWidth;
	int canvasHeight;
	int defaultKeyCode;
	/** Jednosmerne anglicko-anglicke vydani (resource /enen) */
	boolean compactMode;

	/** Akce polozek menu, zaroven index jejich ikony */
	private static final int MENU_DIRECTION = 7, MENU_TERMS = 8, MENU_EXIT = 9;

	private Dictionary_2 midlet;
	private SettingsStore settingsStore;
	EntryView entryView;
	private Font titleFont;
	private Font bodyFont;
	private int titleBarHeight;
	private String errorMessage;
	/** Otevrene menu, null = neni zobrazeno */
	ListPage menu;
	/** Zobrazene podminky, null = nejsou zobrazeny */
	TextPaginator terms;

	/**
	 * The order of steps matters: loadSettings fills fontSizeLevel and languagePair before they
	 * size the fonts and pick the direction, and IconSet.loadResources must run before showTerms
	 * reads IconSet.agreementText.
	 */
	public DictionaryCanvas(Dictionary_2 midlet) {
		this.midlet = midlet;
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		settingsStore = new SettingsStore(this);
		// The result decides whether the terms open at the end; in the tests, a missing record or
		// one of the wrong length does this.
		boolean firstStart = settingsStore.loadSettings(false);
		compactMode = settingsStore.readEnenResource().length() > 0;
		IconSet.loadResources(this);
		int size = ByteUtils.fontSize(fontSizeLevel);
		titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size);
		bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, size);
		// The height serves as the title bar, as the top of the entry area and as each menu row;
		// for example, a 14-pixel font gives 18.
		titleBarHeight = titleFont.getHeight() + 4;
		entryView = new EntryView("", "", canvasHeight - titleBarHeight, "", titleBarHeight,
			titleFont, bodyFont, canvasWidth, compactMode);
		// runMenuItem saves getSideCode into languagePair on exit, so one toggle restores side 6
		// from the side the view starts on; populate refills the lines for the new side.
		if (languagePair == 6 && !compactMode) {
			entryView.toggleDirection();
			entryView.populate();
		}
		if (firstStart)
			showTerms();
	}

	/** Provede akci jedne klavesy na zobrazene obrazovce */
	public void handleKeyAction(int keyCode) {
		// The terms come first, then the menu, then the dictionary, so a key reaches only the
		// screen on top; any key other than up or down closes the terms.
		if (terms != null) {
			if (keyCode == -1 || keyCode == -2)
				terms.scroll(keyCode);
			else terms = null;
		} else if (menu != null) {
			if (keyCode == -1 || keyCode == -2)
				menu.navigate(keyCode);
			else if (keyCode == -5)
				runMenuItem(((IconSet) menu.getItems().elementAt(menu.getPosition() - 1)).getImageIndex());
			else if (keyCode == -7)
				menu = null;
		} else if (keyCode >= 32 || (keyCode == -8 && entryView.getTitle().length() > 0)) {
			String search = entryView.getTitle();
			entryView.setTitle((keyCode == -8) ? search.substring(0, search.length() - 1) : search + (char) keyCode);
			entryView.populate();
		} else if (keyCode == -1 || keyCode == -2) {
			entryView.scroll(keyCode);
		} else if ((keyCode == -3 || keyCode == -4) && !compactMode) {
			entryView.toggleDirection();
			entryView.populate();
		} else if (keyCode == -6) {
			IconSet[] items = compactMode
				? new IconSet[] { new IconSet(MENU_TERMS, "Terms of use"), new IconSet(MENU_EXIT, "Exit") }
				: new IconSet[] { new IconSet(MENU_DIRECTION, "Switch direction"),
					new IconSet(MENU_TERMS, "Terms of use"), new IconSet(MENU_EXIT, "Exit") };
			// pageSize is static and is reset each time a menu opens; for example, a 320-pixel
			// canvas with an 18-pixel bar gives 302 / 18 = 16 rows.
			ListPage.pageSize = (canvasHeight - titleBarHeight) / titleBarHeight;
			menu = new ListPage(0, null, null, null, 0, null, items);
		}
		repaint();
	}

	private void runMenuItem(int action) {
		// Clearing the menu first means that closing the terms returns to the dictionary, not to
		// the menu.
		menu = null;
		if (action == MENU_DIRECTION) {
			entryView.toggleDirection();
			entryView.populate();
		} else if (action == MENU_TERMS) {
			showTerms();
		} else if (action == MENU_EXIT) {
			// The side is copied into the saved settings before saving, so the next start can
			// restore it.
			languagePair = (byte) entryView.getSideCode();
			settingsStore.saveSettings();
			midlet.notifyDestroyed();
		}
	}

	private void showTerms() {
		// The static width is set before construction and keeps 4 pixels on each side, matching
		// the x of 4 used in paint.
		TextPaginator.textWidth = canvasWidth - 8;
		terms = new TextPaginator(0, null, null, null, 0, null, IconSet.agreementText, titleFont,
			canvasWidth, canvasHeight - titleBarHeight);
	}

	protected void keyPressed(int keyCode) {
		handleKeyAction(keyCode);
		// The key code is published before the thread starts, so the repeating run sees which key
		// to repeat.
		midlet.keyCode = keyCode;
		midlet.thread = new Thread(midlet);
		midlet.thread.start();
	}

	protected void keyReleased(int keyCode) {
		// The value -1000 tells the repeating thread that no key is held any more.
		midlet.keyCode = -1000;
	}

	public void showError(String message) {
		// The message stays until replaced and is painted over whichever screen shows.
		errorMessage = message;
		repaint();
	}

	/** Nakresli title bar s ikonou a textem */
	private void paintTitleBar(Graphics g, Image icon, String text, String info) {
		g.setColor(0x203080);
		g.fillRect(0, 0, canvasWidth, titleBarHeight);
		g.setColor(0xffffff);
		g.setFont(titleFont);
		int x = 2;
		if (icon != null) {
			g.drawImage(icon, x, titleBarHeight / 2, Graphics.LEFT | Graphics.VCENTER);
			// Text moves right by the icon width plus 3; info is right-aligned 2 pixels from the
			// edge.
			x += icon.getWidth() + 3;
		}
		g.drawString(text, x, 2, Graphics.LEFT | Graphics.TOP);
		g.drawString(info, canvasWidth - 2, 2, Graphics.RIGHT | Graphics.TOP);
	}

	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		int y = titleBarHeight;
		if (terms != null) {
			paintTitleBar(g, null, "Terms of use", "");
			g.setColor(0x000000);
			g.setFont(terms.getFont());
			String text = IconSet.agreementText;
			// Line i is the text between stored offsets i and i+1, each taken one character later;
			// ¶ marks become spaces and the ends are trimmed. Drawing stops at the bottom of the
			// canvas.
			for (int i = terms.getScrollOffset(); i < terms.getLineCount() && y < canvasHeight; i++) {
				int start = ((Integer) terms.getLineOffsets().elementAt(i)).intValue() + 1;
				int end = ((Integer) terms.getLineOffsets().elementAt(i + 1)).intValue() + 1;
				g.drawString(text.substring(start, end).replace('\u00b6', ' ').trim(), 4, y, Graphics.LEFT | Graphics.TOP);
				y += terms.getFontHeight();
			}
		} else if (menu != null) {
			paintTitleBar(g, null, "Menu", "");
			for (int i = menu.getOffset(); i < menu.getSize() && i < menu.getOffset() + ListPage.pageSize; i++) {
				IconSet item = (IconSet) menu.getItems().elementAt(i);
				g.setColor(0x000000);
				// The selected row is drawn inverted, white on a black bar; x of 20 leaves room
				// for the icon at x 2.
				if (i == menu.getPosition() - 1) {
					g.fillRect(0, y, canvasWidth, titleBarHeight);
					g.setColor(0xffffff);
				}
				if (item.getCurrentImage() != null)
					g.drawImage(item.getCurrentImage(), 2, y + titleBarHeight / 2, Graphics.LEFT | Graphics.VCENTER);
				g.setFont(titleFont);
				g.drawString(item.getDisplayText(), 20, y + 2, Graphics.LEFT | Graphics.TOP);
				y += titleBarHeight;
			}
		} else {
			paintTitleBar(g, IconSet.getImage(entryView.getSideCode()), entryView.getTitle(), entryView.getTimingInfo());
			g.setColor(0x000000);
			// Each line carries its own font, margin and height, so rows can differ; lines stop
			// once y passes the canvas.
			for (int i = entryView.getOffset(); i < entryView.getLines().size() && y < canvasHeight; i++) {
				TextLine line = (TextLine) entryView.getLines().elementAt(i);
				g.setFont(line.getFont());
				g.drawString(line.getText(), line.getMargin(), y, Graphics.LEFT | Graphics.TOP);
				y += line.getHeight();
			}
		}
		// The error is drawn last so it lies on the bottom row above any screen.
		if (errorMessage != null) {
			g.setColor(0xc00000);
			g.setFont(titleFont);
			g.drawString(errorMessage, 2, canvasHeight - titleFont.getHeight(), Graphics.LEFT | Graphics.TOP);
		}
	}
}
