/*
 * Builds and scrolls a buffer of wrapped text lines for dictionary entries read through a
 * Direction cursor. The constructor opens one or two Direction objects and calls populate.
 * populate searches for the title and lays out entries until the buffer holds linesPerPage + 5
 * lines. Each entry becomes word lines in the body font, meaning lines in the title font and a
 * blank spacer line. scroll moves an offset over that shared Vector, skipping spacers and
 * appending the next entry when the buffer runs short; callers read lines, offset and fonts
 * through the getters.
 */
package Dictionary;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class EntryView {

  private String 		title;
  private String 		subtitle;
  private String 		timingInfo;
  private Font 			titleFont;
  private Font  		bodyFont;
  private int 			width;
  private int 			linesPerPage;
  /**
   * Layout buffer handed out by getLines. populate clears it and scroll only appends, so indices
   * stay valid while scrolling.
   */
  private Vector 		lines;

  private Direction 	direction;
  private Direction 	forwardDirection;
  private Direction 	reverseDirection;
  /**
   * Index of the first shown line in lines; populate resets it to 0.
   */
  private int 			offset;
  private boolean 		oneWay;
  private boolean 		timingEnabled;

  public EntryView(String title,
                   String subtitle,
                   int screenHeight,
                   String timingInfo,
                   int titleBarHeight,
                   Font titleFont,
                   Font bodyFont,
                   int width,
                   boolean oneWay) {
    lines = new Vector();
    offset = 0;
    timingEnabled = false;
    this.title = title;
    this.subtitle = subtitle;
    this.timingInfo = timingInfo;
    this.titleFont = titleFont;
    this.bodyFont = bodyFont;
    this.width = width;
    this.oneWay = oneWay;
    // For example, a title bar of 100 with a 20-pixel font gives 100 / 20 + 4 = 9 lines, so
    // populate fills to 14 lines.
    linesPerPage = (titleBarHeight / titleFont.getHeight()) + 4;
    forwardDirection = new Direction();
    forwardDirection.open("enx");
    if (!oneWay)
    {
      reverseDirection = new Direction();
      reverseDirection.open("xen");
    }
    // populate uses direction immediately, so the forward cursor is selected before it runs.
    direction = forwardDirection;
    setTitle(title);
    populate();
  }

  /**
   * Only swaps the cursor; lines are rebuilt only by a later populate, or extended by scroll.
   */
  public final void toggleDirection() {
    if (direction == forwardDirection) {
      this.direction = reverseDirection;
    } else {
      this.direction = forwardDirection;
    }
  }

  public final void populate() {
    // Resets the offset, positions the cursor on the title and appends one entry per pass. It
    // stops once linesPerPage + 5 lines exist or next() reports no further entry. The start time
    // feeds timingInfo, which is rewritten only after setTitle has enabled timing.
    long millis = (new Date()).getTime();
    offset = 0;
    int wordMargin = 5;
    int meaningMargin = 12;
    int lineSpace = 5;
    int bodyFontHeight = bodyFont.getHeight();
    int titleFontHeight = titleFont.getHeight();
    direction.setSearch(title);
    direction.find();
    lines.removeAllElements();
    while (lines.size() < linesPerPage + 5) {
      addParagraphs(bodyFont, wordMargin, bodyFontHeight, direction.currentWord, lines);
      addParagraphs(titleFont, meaningMargin, titleFontHeight, direction.currentMeaning, lines);
      // Blank spacer of height 5 between entries; scroll steps over such empty lines.
      lines.addElement(new TextLine(titleFont, meaningMargin, lineSpace, ""));
      if (lines.size() >= linesPerPage + 5 || !direction.next()) break;
    }
    if (timingEnabled) {
      long l1 = (new Date()).getTime() - millis;
      timingInfo = new StringBuffer().append("").append(l1).append(" ms").toString();
    }
  }

  /**
   * Splits text at pilcrow characters and wraps each piece. A trailing pilcrow adds nothing for
   * its empty tail, two pilcrows in a row pass an empty piece on, and empty text adds no lines.
   */
  private void addParagraphs(Font f, int margin, int height, String text, Vector v) {
    int lastIndex = 0;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '\u00b6') {
        addWrappedLine(f, margin, height, text.substring(lastIndex, i), v);
        lastIndex = i + 1;
      } else if (i == text.length() - 1) {
        addWrappedLine(f, margin, height, text.substring(lastIndex, i + 1), v);
      }
    }
  }

  /**
   * Appends text whole when narrower than width - margin. Otherwise it splits at the rightmost
   * space whose prefix fits, drops that space and recurses on the rest. Text with no fitting space
   * is cut at the longest fitting character prefix, and the remainder is wrapped the same way.
   */
  private void addWrappedLine(Font f, int margin, int height, String text, Vector v) {
    if (f.stringWidth(text) < this.width - margin) {
      v.addElement(new TextLine(f, margin, height, text));
    } else {
      int spaceIndex = text.lastIndexOf(' ', text.length());
      while (spaceIndex != -1) {
        if (f.stringWidth(text.substring(0, spaceIndex)) < this.width - margin) {
          v.addElement(new TextLine(f, margin, height, text.substring(0, spaceIndex)));
          addWrappedLine(f, margin, height, text.substring(spaceIndex + 1, text.length()), v);
          break;
        }
        spaceIndex = text.lastIndexOf(' ', spaceIndex - 1);
      }
      if (spaceIndex == -1) {
        // No spaces found on line. So we just have to split it.
        for (int i = text.length(); ; i--) {
          if (f.stringWidth(text.substring(0, i)) < this.width - margin) {
            v.addElement(new TextLine(f, margin, height, text.substring(0, i)));
            addWrappedLine(f, margin, height, text.substring(i, text.length()), v);
            return;
          }
        }
      }
    }
  }

  public final String getTitle() {
    return this.title;
  }

  public final void setTitle(String title) {
    this.title = title;
    // The title "core i" turns timing on for later populate calls; no title turns it off again.
    if (this.title.equals("core i")) {
      timingEnabled = true;
    }
  }

  public final void setTitleFont(Font f) {
    this.titleFont = f;
  }

  public final void setBodyFont(Font f) {
    this.bodyFont = f;
  }

  public final String getSubtitle() {
    return this.subtitle;
  }

  public final int getSideCode() {
    if (oneWay) {
      return 0;
    } else {
      if (direction == forwardDirection) {
        return 5;
      } else {
        return 6;
      }
    }
  }

  public final String getTimingInfo() {
    return this.timingInfo;
  }

  public final Vector getLines() {
    return this.lines;
  }

  public final int getLineHeight() {
    // Averages the two font heights, e.g. 12 and 16 give 14.
    return (this.titleFont.getHeight() + this.bodyFont.getHeight()) / 2;
  }

  public final int getOffset() {
    return this.offset;
  }

  /**
   * Key code -1 moves up one line and -2 moves down one. Landing on a blank spacer steps once
   * more, so the top line holds text. Other key codes change nothing.
   */
  public final void scroll(int keyCode) {
    if (keyCode == -1) {
      if (this.offset > 0) {
        this.offset--;
        if (this.lines.size() > this.offset &&
            ((((TextLine) this.lines.elementAt(this.offset)).getText() == null) ||
             (((TextLine) this.lines.elementAt(this.offset)).getText().length() == 0))) {
          this.offset--;
        }
      }
    } else if (keyCode == -2) {
      this.offset++;
      if (lines.size() > offset &&
          ((((TextLine) lines.elementAt(offset)).getText() == null) ||
           (((TextLine) lines.elementAt(offset)).getText().length() == 0))) {
        this.offset++;
      }
      // When fewer than linesPerPage + 5 lines remain from the offset on, the next entry is
      // appended. If the cursor has no next entry, the offset moves back one line instead.
      if (lines.size() - this.offset < this.linesPerPage + 5) {
        // Append more lines.
        int wordMargin = 5;
        int meaningMargin = 12;
        int lineSpace = 5;
        int bodyFontHeight = bodyFont.getHeight();
        int titleFontHeight = titleFont.getHeight();
        if (this.direction.next()) {
          addParagraphs(bodyFont, wordMargin, bodyFontHeight, this.direction.currentWord, lines);
          addParagraphs(titleFont, meaningMargin, titleFontHeight, this.direction.currentMeaning, lines);
          lines.addElement(new TextLine(titleFont, meaningMargin, lineSpace, ""));
        } else {
          offset--;
        }
      }
    }
  }

  public final boolean isForward() {
    if (direction == forwardDirection) {
      return true;
    } else {
      return false;
    }
  }

}
