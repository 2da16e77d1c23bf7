package Dictionary;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/*
 * The TextPaginator class assesses text to be displayed to the user and
 * divides the text into lines that are 'drawable' on the device display.
 */

public final class TextPaginator {

    // Set when reading settings; when true, scrolling moves a whole page
    public static boolean pointerEvents;
    // Width available for a line of text
    public static int textWidth;

    // Word ID
    private int id;

    private String title;

    private String subtitle;

    private String note;

    private int type;

    private String pronunciation;

    // The text to be wrapped into lines
    private String text;

    private Font font;

    // Number of lines and possible scroll limit, offsets for each line and
    // associated text-wrapping directions
    private int lineCount;
    private int linesPerPage;
    private int scrollOffset = 0;
    private Vector lineOffsets = new Vector();
    private Vector lineTypes = new Vector();

    // The width of the screen area that can be displayed
    private int width;

    // The height of the screen area that can be displayed
    private int height;

    public TextPaginator(int id, String title, String subtitle, String note, int type, String pronunciation, String text, Font font, int width, int height) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.note = note;
        this.type = type;
        this.pronunciation = pronunciation;
        this.text = text;
        this.font = font;
        this.width = width;
        this.height = height;

        // Calculate the number of lines per page
        this.linesPerPage = (height / font.getHeight());

        // Wrap the text
        this.wrapText((TextPaginator.textWidth - 1) / font.charWidth('u'));
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getNote() {
        return this.note;
    }

    public final int getType() {
        return this.type;
    }

    public final String getText() {
        return this.text;
    }

    public final Vector getLineOffsets() {
        return this.lineOffsets;
    }

    public final Vector getLineTypes() {
        return this.lineTypes;
    }

    public final int getScrollOffset() {
        return this.scrollOffset;
    }

    public final int getId() {
        return this.id;
    }

    public final String getPronunciation() {
        return this.pronunciation;
    }

    public final int getLineCount() {
        return this.lineCount;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final Font getFont() {
        return this.font;
    }

    public final int getFontHeight() {
        return this.font.getHeight();
    }

    public final int getLinesPerPage() {
        return this.linesPerPage;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    /*
     * A method to move the first visible line of text displayed.
     */

    public final void scroll(int scrollOrientation) {
        if (this.lineCount > this.linesPerPage) {
            if (scrollOrientation == -1) {
                // Up
                if (TextPaginator.pointerEvents) {
                    // Scroll a whole screen at a time
                    if (this.scrollOffset >= this.linesPerPage) {
                        this.scrollOffset -= this.linesPerPage;
                    } else {
                        // Go to bottom
                        while ((this.scrollOffset + this.linesPerPage) < this.lineCount) {
                            this.scrollOffset += this.linesPerPage;
                        }
                    }
                } else {
                    // Scroll one line at a time
                    if (this.scrollOffset > 0) {
                        this.scrollOffset--;
                    }
                }
            } else if (scrollOrientation == -2) {
                // Down
                if (TextPaginator.pointerEvents) {
                    // Scroll a whole screen at a time
                    if ((this.scrollOffset + this.linesPerPage) < this.lineCount) {
                        this.scrollOffset += this.linesPerPage;
                    } else {
                        // Go to the top
                        this.scrollOffset = 0;
                    }
                } else {
                    // Scroll one line at a time
                    if (this.scrollOffset < (this.lineCount - this.linesPerPage)) {
                        this.scrollOffset++;
                    }
                }
            }
        }
    }

    /*
     * Word-wraps the text. lineOffsets receives the character offset at which
     * each line ends (starting with -1), and lineTypes how the line was broken:
     * 0 = cut at full width or end of text, 1 = at a space, 2 = at a paragraph mark.
     */
    private void wrapText(int maxLineWidth) {
        boolean endOfText = false;
        int charLineStart, charCurrent, charLastField;
        this.lineCount = 0;

        // Prepare our vector for the insertion of data
        this.lineOffsets.addElement(new Integer(-1));
        this.lineTypes.addElement(new Byte((byte) 0));

        charLineStart = -1;
        charCurrent = -1;
        charLastField = -1;
        int textLength = this.text.length();

        while (endOfText == false) {
            if (textLength - charLineStart > maxLineWidth) {
                // More than one line of text remains to be split
                boolean lineParsed = false;
                charCurrent = charLineStart + 1;
                while (lineParsed == false) {
                    // Check if the current character is a space to avoid word splits
                    if (this.text.charAt(charCurrent) == ' ') {
                        charLastField = charCurrent;
                    }
                    if (this.text.charAt(charCurrent) == '\u00b6') {
                        // This is a paragraph break, end the current line...
                        this.lineCount++;
                        this.lineOffsets.addElement(new Integer(charCurrent));
                        this.lineTypes.addElement(new Byte((byte) 2));
                        lineParsed = true;
                        charLineStart = charCurrent;
                    } else if (charCurrent < charLineStart + maxLineWidth) {
                        // Scan the next character
                        charCurrent++;
                    } else {
                        // We've reached the end of the current line of text
                        // Check that we have found a suitable point in the line at which to split it...
                        if (charLastField > (charLineStart + 2)) {
                            // We've found a suitable point in the line at which to split it
                            this.lineCount++;
                            this.lineOffsets.addElement(new Integer(charLastField));
                            this.lineTypes.addElement(new Byte((byte) 1));
                            // The next line starts after this space
                            charLineStart = charLastField;
                            lineParsed = true;
                        } else {
                            // No space found, so cut the line at its full width
                            this.lineCount++;
                            this.lineOffsets.addElement(new Integer(charLineStart + maxLineWidth));
                            this.lineTypes.addElement(new Byte((byte) 0));
                            // The start of the next line = last character of the current line
                            charLineStart = charLineStart + maxLineWidth;
                            lineParsed = true;
                        }
                    }
                }
            } else if (textLength - 1 > charLineStart) {
                // The rest of the text fits on one line
                boolean lineParsed = false;
                charCurrent = charLineStart + 1;
                while (lineParsed == false) {
                    // Check if the current character is a paragraph break
                    if (this.text.charAt(charCurrent) == '\u00b6') {
                        // This is a paragraph break, end the current line...
                        this.lineCount++;
                        this.lineOffsets.addElement(new Integer(charCurrent));
                        this.lineTypes.addElement(new Byte((byte) 2));
                        lineParsed = true;
                        charLineStart = charCurrent;
                    } else if (charCurrent < (textLength - 1)) {
                        // Check the next character
                        charCurrent++;
                    } else {
                        this.lineCount++;
                        this.lineOffsets.addElement(new Integer(textLength - 1));
                        this.lineTypes.addElement(new Byte((byte) 0));
                        lineParsed = true;
                        endOfText = true;
                    }
                }
            } else {
                // No text remains
                endOfText = true;
            }
        }
    }
}
