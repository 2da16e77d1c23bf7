package Dictionary;

import java.util.Date;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Dictionary_2 extends MIDlet implements Runnable {
    Display display;         // Access to the phone display
    DictionaryCanvas canvas; // Canvas returned to phone display
    Thread thread = new Thread(this); // Repeats the action of a held key
    int keyCode = -1000; // -1000 means no key is held

    public void startApp() {
        display = Display.getDisplay(this);
        canvas = new DictionaryCanvas(this);
        display.setCurrent(canvas);
    }

    public void pauseApp() {
        // Not required
    }

    public void destroyApp(boolean unconditional) {
        // Not required
    }

    public void run() {
        int delay = 70, count;
        long time;
        try {
            // If a key has been pressed...
            if (keyCode != -1000) {
                // Wait to see if the key gets released (320 ms) or stays pressed
                time = (new Date()).getTime();
                while (keyCode != -1000) {
                    if ((new Date()).getTime() > time + 320) {
                        time = (new Date()).getTime();
                        break;
                    }
                    Thread.sleep(8);
                }
                // Key is held: repeat its action until it is released
                while (keyCode != -1000) {
                    canvas.handleKeyAction(keyCode);
                    Thread.sleep(delay);
                    // If the last repeat took less than 60 ms, lengthen the delay
                    count = (int)((new Date()).getTime() - time);
                    if (count < 60) {
                        delay += 10;
                    // If it took more than 80 ms, shorten the delay
                    } else if (count > 80) {
                        if (delay >= 25) {
                            delay -= 10;
                        }
                    }
                    time = (new Date()).getTime();
                }
            }
        } catch(InterruptedException e) {}
    }
}
