/*
 * Starts the MIDlet and checks that its canvas shows, on side code 5, with "and" first and "a"
 * second.
 */
package Dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void startShowsTheFirstEnglishEntries() throws Exception {
		Phone.start();
		assertTrue(Phone.display().getCurrent() instanceof DictionaryCanvas);
		assertEquals(5, Phone.canvas().entryView.getSideCode());
		assertEquals("and", Phone.line(0));
		assertEquals("a", Phone.line(1));
	}
}
