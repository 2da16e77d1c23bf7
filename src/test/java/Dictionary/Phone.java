package Dictionary;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Runs Dictionary_2 in MicroEmulator's Headless, in this JVM, and presses its keys. */
final class Phone {
	static Dictionary_2 midlet;

	/** Starts the MIDlet; a later call starts it again on the same (in-memory) record store. */
	static void start() throws Exception {
		if (midlet == null)
			Headless.main(new String[] { "--appclassloader", "system", "Dictionary.Dictionary_2" });
		else ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		midlet = (Dictionary_2) MIDletBridge.getCurrentMIDlet();
		settle();
	}

	static DictionaryCanvas canvas() {
		return midlet.canvas;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** Waits until the MIDlet's event thread has handled everything given to it so far. */
	static void settle() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(done::countDown);
		done.await(5, TimeUnit.SECONDS);
	}

	static void key(int keyCode) throws InterruptedException {
		display().keyPressed(keyCode);
		display().keyReleased(keyCode);
		settle();
	}

	static void type(String text) throws InterruptedException {
		for (int i = 0; i < text.length(); i++)
			key(text.charAt(i));
	}

	/** Clears the search and leaves the dictionary screen showing. */
	static void home() throws InterruptedException {
		if (canvas().terms != null || canvas().menu != null)
			key(-7);
		while (canvas().entryView.getTitle().length() > 0)
			key(-8);
	}

	static String line(int index) {
		return ((TextLine) canvas().entryView.getLines().elementAt(index)).getText();
	}
}
