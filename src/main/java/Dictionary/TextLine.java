/*
 * Holds the font, left margin, height and text of one laid-out line as EntryView builds them;
 * spacer lines between entries carry empty text and a fixed height of 5.
 */
package Dictionary;

import javax.microedition.lcdui.Font;

public final class TextLine {

	private Font	font;
	private int		margin;
	private int		height;
	private String	text;
    
	public TextLine(Font f, int margin, int height, String text) {
		this.font	= f;
		this.margin	= margin;
		this.height	= height;
		this.text	= text;
	}

	public final Font getFont() {
		return this.font;
	}

	public final int getMargin() {
		return this.margin;
    }

    public final int getHeight() {
    	return this.height;
    }
    
    public final String getText() {
    	return this.text;
    }

}
