/*
 * Holds one screen of list content: a vector of IconSet entries plus the word data shown with
 * them, and a scrolling window given by offset (first visible item, 0-based) and position
 * (selected item, 1-based). navigate moves the selection with wrap-around and shifts offset so the
 * selection stays visible, keeping one neighbouring row in view where it can. pageSize is static,
 * shared by all pages, and must be set before navigate is used.
 */
package Dictionary;

import java.util.Vector;

/**
 * Stranka seznamu polozek
 */
public final class ListPage {
	/** Pocet items na strance */
	public static int pageSize;
	/** Polozky stranky */
	private Vector items;
	/** Slovo */
	private String word;
	private String translation;
	private String phonetic;
	private String sample;
	private int score;

	private int status;

	/** Offset, tj. index prvni polozky na this stránce */
	private int offset = 0;
	/** Pozice, tj. index aktivní polozky (od 1) */
	private int position = 1;

	/**
	 * Copies the array into a fresh vector, so later changes to the array don't reach the page; a
	 * null array gives an empty page.
	 */
	public ListPage(int status, String word, String translation, String phonetic, int score, String sample, IconSet[] items) {
		this.items = new Vector();
		if (items != null)
			for (int i = 0; i < items.length; i++) {
				this.items.addElement(items[i]);
			}
		this.status = status;
		this.word = word;
		this.translation = translation;
		this.phonetic = phonetic;
		this.score = score;
		this.sample = sample;
	}

	/** Pristup na predchozi nebo dalsi possition
	 * Zpracuj data z klavesnice
	 * @param where -1 na predchozi, -2 na dalsi**/
	public final void navigate(int where) {
		// On an empty list nothing changes.
		if (!items.isEmpty()) {
			if (where == -1) { // previous
				// Wraps from the first item to the last; with 12 items and pageSize 5 this gives
				// offset 7 and position 12, showing items 8 to 12.
				if (position == 1) {	// current pozice je 1 -> nastav na last pozici
					if (items.size() <= pageSize) {
						offset = 0;
						position = items.size();
					} else {
						offset = items.size()-pageSize;
						position = items.size();
					}
				} else if (position == 2) {
					offset = 0;
					position = 1;
				} else if (position > offset && position <= offset + pageSize) {  // jinak je pozice na tato stránce
					// On the top visible row the window scrolls up one while the selection stays
					// put; on the second row both move, so one row above the selection stays in
					// view.
					if (position == offset + 1) // jsme na první položce, ale ne první stránce
						offset--;
					else if (position == offset + 2) {
						offset--;
						position--;
					} else position--;
				} else {
					// The selection was outside the window, so the window is rebuilt to start one
					// row above the new selection.
					position--;
					offset = position - 2;
				}
			} else if (where == -2) { // next
				// Wraps from the last item back to the first and resets the window to the top.
				if (position == items.size()) { // if je current pozice last
					offset = 0;
					position = 1;
				} else if (position == items.size()-1) {
					if (items.size() <= pageSize) {
						offset = 0;
						position = items.size();
					} else {
						offset = items.size()-pageSize;
						position = items.size();
					}
				} else if (position > offset && position <= offset + pageSize) {  // jinak je pozice na tato stránce
					if (position == offset + pageSize) // jsme na poslední polozce, ale ne last stránce
						offset++;
					else if (position == offset + pageSize - 1) {
						offset++;
						position++;
					} else position++;
				} else {
					position++;
					// Places the new selection second to last in the window, with ByteUtils.max
					// keeping offset at least 0; pageSize 5 and new position 9 give offset 5,
					// showing items 6 to 10.
					offset = ByteUtils.max(0,position-pageSize+1);
				}
			}
		}
	}

	public final int getOffset() {
		return offset;
	}
	public final int getPosition() {
		return position;
	}
	/** Vrati pocet prvku */
	public final int getSize() {
		return items.size();
	}
	public final Vector getItems() {
		return items;
	}
	/** Vrati status */
	public final int getStatus() {
		return status;
	}

	
	public final String getWord() {
		return word;
	}
	public final String getTranslation() {
		return translation;
	}

	/** Vrati fonetickou transkripci*/
	public final String getPhonetic() {
		return phonetic;
	}

	/* Vrati skore */
	public final int getScore() {
		return score;
	}
	/** Vrati priklad */
	public final String getSample() {
		return sample;
	}
	/** Nastavi index polozky v seznamu */
	public final  void setPosition(int position) {
		// No range check; navigate expects a position from 1 to getSize.
		this.position = position;
	}
	/** Nastaví offset displeje pro tuto stránku */
	public final  void setOffset(int offset) {
		this.offset = offset;
	}
}
