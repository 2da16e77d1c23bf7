/*
 * Tests Direction on its own by opening a named resource, setting a search and calling find. The
 * find helper returns a word only when find succeeds and matchesPrefix confirms the current word
 * starts with the search. Otherwise currentWord shows where the search landed.
 */
package Dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DirectionTest {
	private static Direction open(String name) {
		Direction direction = new Direction();
		assertTrue(direction.open(name));
		return direction;
	}

	private static String find(Direction direction, String search) {
		direction.setSearch(search);
		// find can leave the cursor on the first word after the search, so matchesPrefix separates
		// a real match from such a neighbour.
		return direction.find() && direction.matchesPrefix() ? direction.currentWord : null;
	}

	@Test
	public void prefixIsFoundInThePlainForm() {
		Direction enx = open("enx");
		assertEquals("car", find(enx, "Ca"));
		assertTrue(enx.next());
		assertEquals("cat", enx.currentWord);
		assertEquals("kočka", enx.currentMeaning);
	}

	@Test
	public void prefixIsFoundInTheAlphabetForm() {
		Direction xen = open("xen");
		assertEquals("černý", find(xen, "če"));
		assertEquals("chléb", find(xen, "ch"));
		assertEquals("měsíc", find(xen, "měs"));
		assertEquals("moon\u00b6month", xen.currentMeaning);
	}

	@Test
	public void prefixInTheSecondBlockIsFoundThroughItsSubIndex() {
		assertEquals("dog", find(open("enx"), "do"));
		assertEquals("house", find(open("enx"), "ho"));
		assertEquals("pes", find(open("xen"), "pe"));
	}

	@Test
	public void searchesBackwardsReopenTheBlock() {
		// Each search here comes earlier in the alphabet than the one before, so the cursor must
		// move backwards rather than only forwards.
		Direction enx = open("enx");
		assertEquals("white", find(enx, "wh"));
		assertEquals("school", find(enx, "sc"));
		assertEquals("light", find(enx, "li"));
		assertEquals("and", find(enx, ""));
		Direction flat = open("flat");
		assertEquals("cat", find(flat, "c"));
		assertEquals("ant", find(flat, "a"));
	}

	@Test
	public void prefixThatIsInNoWordIsNotFound() {
		Direction enx = open("enx");
		// With no match, currentWord rests on the first word after the prefix, so "qu" leaves
		// "river".
		assertEquals(null, find(enx, "qu"));
		assertEquals("river", enx.currentWord);
		assertEquals(null, find(enx, "zz"));
		Direction xen = open("xen");
		assertEquals(null, find(xen, "ďa"));
		assertEquals("jablko", xen.currentWord);
		assertEquals(null, find(xen, "žz"));
	}

	@Test
	public void nextStopsAtTheLastWord() {
		Direction enx = open("enx");
		assertEquals("yellow", find(enx, "yel"));
		// next returns false at the last word and leaves currentWord unchanged.
		assertFalse(enx.next());
		assertEquals("yellow", enx.currentWord);
	}
}
