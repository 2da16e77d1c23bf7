/*
 * Drives the dictionary screen through Phone key codes and checks the search title, the shown
 * lines, scrolling, the direction and the timing text. Each test starts from an empty search on
 * side code 5, so tests do not depend on the order they run in. The scrolling test builds its
 * expected word list from a separately opened Direction and compares it with the word lines the
 * screen shows.
 */
package Dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DictionaryScreenTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	@Before
	public void home() throws Exception {
		Phone.home();
		// Key -4 switches the direction, so pressing it once brings a view left on side 6 back to
		// side 5.
		if (Phone.canvas().entryView.getSideCode() != 5)
			Phone.key(-4);
	}

	@Test
	public void typingAndClearShowTheFirstMatchingEntry() throws Exception {
		Phone.type("ch");
		assertEquals("ch", Phone.canvas().entryView.getTitle());
		assertEquals("chair", Phone.line(0));
		Phone.key(-8);
		assertEquals("car", Phone.line(0));
		Phone.type("lo");
		assertEquals("cloud", Phone.line(0));
		assertEquals("mrak", Phone.line(1));
		assertEquals("oblak", Phone.line(2));
	}

	@Test
	public void prefixThatNoWordHasShowsTheWordsAfterIt() throws Exception {
		Phone.type("qu");
		assertEquals("river", Phone.line(0));
	}

	/** Lines from the offset that fit whole below the title bar. */
	private static int fittingLines(EntryView view) {
		TextLine separator = (TextLine) view.getLines().lastElement();
		// This uses the same formula as titleBarHeight, the separator's font height plus 4; for
		// example, a 100-pixel canvas with an 18-pixel bar leaves 82, so four 20-pixel lines fit
		// (82 - 80 = 2) and the fifth makes room negative.
		int room = Phone.canvas().canvasHeight - (separator.getFont().getHeight() + 4);
		int i = view.getOffset();
		while (i < view.getLines().size() && (room -= ((TextLine) view.getLines().elementAt(i)).getHeight()) >= 0)
			i++;
		return i - view.getOffset();
	}

	@Test
	public void scrollingDownShowsEveryEntryInTurnAndTheLastOneAtTheEnd() throws Exception {
		Vector words = new Vector();
		Direction enx = new Direction();
		enx.open("enx");
		enx.setSearch("");
		enx.find();
		do
			words.addElement(enx.currentWord);
		while (enx.next());
		EntryView view = Phone.canvas().entryView;
		Vector shown = new Vector();
		// The loop ends when a down key no longer moves the offset, or after 300 steps so a stuck
		// view cannot hang the test.
		for (int step = 0, offset = -1; offset != view.getOffset() && step < 300; step++) {
			offset = view.getOffset();
			for (int i = offset; i < offset + fittingLines(view); i++) {
				TextLine line = (TextLine) view.getLines().elementAt(i);
				// Margin 5 marks a headword line, which is what gets compared with the words
				// walked from Direction.
				if (line.getMargin() == 5 && !shown.contains(line.getText()))
					shown.addElement(line.getText());
			}
			Phone.key(-2);
		}
		assertEquals(words, shown);
		// The last headword sits three lines from the end; with a single entry the view holds
		// exactly three lines, as lastWordIsShownOnce checks.
		assertEquals("yellow", Phone.line(view.getLines().size() - 3));
		assertTrue(view.getLines().size() - 3 < view.getOffset() + fittingLines(view));
		int offset = view.getOffset();
		Phone.key(-1);
		assertTrue(view.getOffset() < offset);
	}

	@Test
	public void lastWordIsShownOnce() throws Exception {
		Phone.type("yel");
		assertEquals(3, Phone.canvas().entryView.getLines().size());
	}

	@Test
	public void leftAndRightSwitchTheDirection() throws Exception {
		Phone.key(-3);
		assertEquals(6, Phone.canvas().entryView.getSideCode());
		Phone.type("če");
		assertEquals("černý", Phone.line(0));
		assertEquals("black", Phone.line(1));
		Phone.key(-4);
		assertEquals(5, Phone.canvas().entryView.getSideCode());
	}

	@Test
	public void heldDownKeyRepeatsUntilReleased() throws Exception {
		Phone.display().keyPressed(-2);
		// Holding for a second lets the repeating thread move the offset past 3; the later sleep
		// proves it stops once the key is released.
		Thread.sleep(1000);
		Phone.display().keyReleased(-2);
		Phone.settle();
		int offset = Phone.canvas().entryView.getOffset();
		assertTrue("offset " + offset, offset > 3);
		Thread.sleep(300);
		assertEquals(offset, Phone.canvas().entryView.getOffset());
	}

	@Test
	public void coreIShowsTheTiming() throws Exception {
		assertEquals("", Phone.canvas().entryView.getTimingInfo());
		Phone.type("core i");
		assertTrue(Phone.canvas().entryView.getTimingInfo().endsWith(" ms"));
	}
}
