/*
 * Restarts the MIDlet on a prepared settings record store and checks the terms screen, the menu
 * and the settings loaded on start. startWith replaces the stored record before each restart, so
 * each test controls whether the canvas treats the launch as a first start. A restart reuses the
 * same in-memory store, which lets the exit test check what was saved.
 */
package Dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuAndSettingsTest {
	/** Starts the MIDlet on a record store that holds the given settings record, or none. */
	private static void startWith(byte[] record) throws Exception {
		// A record store can only be reached once the emulator runs, so the first call starts it
		// before the store is replaced.
		if (Phone.midlet == null)
			Phone.start();
		RecordStore.deleteRecordStore("SETTINGS.DAT");
		if (record != null) {
			RecordStore store = RecordStore.openRecordStore("SETTINGS.DAT", true);
			store.addRecord(record, 0, record.length);
			store.closeRecordStore();
		}
		Phone.start();
	}

	@Test
	public void firstStartShowsTheTermsAndTheyScroll() throws Exception {
		startWith(null);
		TextPaginator terms = Phone.canvas().terms;
		assertNotNull(terms);
		assertEquals(IconSet.agreementText, terms.getText());
		Phone.key(-2);
		assertTrue(terms.getScrollOffset() > 0);
		Phone.key(-1);
		assertEquals(0, terms.getScrollOffset());
		Phone.key(-5);
		assertNull(Phone.canvas().terms);
		assertEquals("and", Phone.line(0));
	}

	@Test
	public void menuWrapsAndSelectOpensTheTerms() throws Exception {
		// An all-zero record of 383 bytes counts as saved settings, so the terms are not shown;
		// the 100-byte record below is rejected and gives defaults with the terms.
		startWith(new byte[383]);
		assertNull(Phone.canvas().terms);
		Phone.key(-6);
		ListPage menu = Phone.canvas().menu;
		assertEquals(3, menu.getSize());
		// Up from item 1 wraps to item 3, and down from item 3 wraps back to 1.
		Phone.key(-1);
		assertEquals(3, menu.getPosition());
		Phone.key(-2);
		assertEquals(1, menu.getPosition());
		Phone.key(-2);
		assertEquals("Terms of use", ((IconSet) menu.getItems().elementAt(menu.getPosition() - 1)).getDisplayText());
		Phone.key(-5);
		assertNull(Phone.canvas().menu);
		assertNotNull(Phone.canvas().terms);
		Phone.key(-7);
		Phone.key(-6);
		Phone.key(-7);
		assertNull(Phone.canvas().menu);
	}

	@Test
	public void directionChosenBeforeExitIsShownAfterARestart() throws Exception {
		startWith(new byte[383]);
		Phone.key(-6);
		// Select on the first item runs Switch direction, moving the view from side 5 to 6.
		Phone.key(-5);
		assertEquals(6, Phone.canvas().entryView.getSideCode());
		Phone.key(-6);
		// Up wraps to the last item, Exit, which saves the side code and destroys the MIDlet.
		Phone.key(-1);
		Phone.key(-5);
		assertTrue(MIDletBridge.getCurrentMIDlet() != Phone.midlet);
		Phone.start();
		assertNull(Phone.canvas().terms);
		assertEquals(6, Phone.canvas().entryView.getSideCode());
		assertEquals("auto", Phone.line(0));
	}

	@Test
	public void settingsRecordOfTheWrongLengthGivesTheDefaults() throws Exception {
		startWith(new byte[100]);
		assertNotNull(Phone.canvas().terms);
		assertEquals(5, Phone.canvas().languagePair);
		assertEquals(2, Phone.canvas().colorTheme);
	}
}
