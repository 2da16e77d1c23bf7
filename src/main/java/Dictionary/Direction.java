/*
 * Reads one direction of a dictionary stored as JAR resources. open loads a top-level index from
 * "/name.dic" that gives, for each block, the index of its last word and a key word; each block is
 * a separate resource named "/name.d" plus the block number. Words are read one after another from
 * a forward-only DataInputStream, so seek and find track filePos and currentIndex, and they reopen
 * the block whenever they must go back. A per-block sub-index of start indexes and file positions
 * lets them skip ahead. Call open first, then setSearch, then find, then next to walk on.
 */
package Dictionary;

import java.io.DataInputStream;

/**
 * Objekt obsahuje polozky dictionary na jednom smeru -- napr. en-cs, nebo cs-en
 */
public final class Direction {
	/** Nazev souboru dictionary v JAR */
	private String dictName;
	/** Abeceda s kterou je dictionary zakodovany **/
	private String alphabet;
	/** Mapa pro kompresi */
	private byte[] charMap;
	/** Index posledniho slova v kazdem bloku */
	private int[] keys;
	/**
	 * Per-block key words from the .dic index, as mapped bytes when compressed and as strings
	 * otherwise; find scans them to pick the block.
	 */
	private byte[][] compressedWords;
	/**
	 * Sub-index key words of the loaded block, parallel to blockStarts and blockPositions.
	 */
	private byte[][] blockWordsBytes;
	private String[] words;
	private String[] blockWords;

	/** Aktualni blok, -1 = neni nacteny **/
	private int currentBlock;
	/** Index aktualniho slova, -1 = zadne */
	private int currentIndex;
	/** Pozice v souboru */
	private int filePos;

	/** Pro porovnani - key vyhledavaneho slova */
	private byte[] searchKey;
	/** Pro porovnani - text vyhledavaneho slova */
	private String searchPrefix;
	/** Zkomprimovane/nezkomprimovane **/
	private boolean compressed;
	/** Nactene informace */
	String currentWord;
	String currentMeaning;
	/**
	 * Mapped-byte key of currentWord, read only in compressed mode; matchesPrefix and find compare
	 * against it.
	 */
	private byte[] currentWordBytes;
	/** Indexy slov a jejich pozice v souboru pro skoky v aktualnim bloku **/
	private int[] blockStarts;
	/**
	 * Parallel to blockStarts: the file offset for each entry, on the same scale as filePos.
	 */
	private int[] blockPositions;
	/** Pozice prvniho slova aktualniho bloku v souboru, -1 = neni nacteno */
	private int blockStartPos;

	/** Pocet slov v aktualni direction */
	private int wordCount;
	/**
	 * Stream over the current block resource; loadBlock replaces it, so it always reads the block
	 * named by currentBlock.
	 */
	private DataInputStream dataStream;

	/** Konstruktor, nastavi vychozi stav */
	public Direction() {
		compressedWords = null;
		dictName = "";
		alphabet = "";
		dataStream = null;
		currentBlock = -1;
		currentIndex = -1;
		filePos = 0;
		searchKey = new byte[0];
		searchPrefix = "";
		compressed = true;
		currentWord = "";
		currentMeaning = "";
		wordCount = 0;
		blockStartPos = -1;
	}

	/* Preskoci n bajtu ve streamu */
	private static boolean skipFully(DataInputStream stream, int n) {
		// Loops because skipBytes may skip fewer bytes than asked; a zero or negative count
		// returns true on the first pass.
		for (;;) {
			try {
				int actualN = stream.skipBytes(n);
				if (actualN >= n) {
					return true;
				}
				if (n <= 0) {
					return false;
				}
				n -= actualN;
			}
			catch (Exception e) {
				System.out.println("Error method skipB");
				return false;
			}
		}
	}

	/** Precte pole bytu, jehoz delka je v prvnim bajtu */
	private static byte[] readByteArray(DataInputStream stream) {
		byte[] result;
		try {
			int len = stream.readByte();
			// The length byte is unsigned, so it allows 0 to 255 bytes; a raw -1 becomes 255.
			if (len < 0) len += 256;
			result= new byte[len];
			stream.readFully(result);
		} catch (Exception e) {
			System.out.println("Error method readIndex");
			return null;
		}
		return result;
	}

	/** Otevre soubor se slovniky a nacte index */
	final boolean open(String directionName) {
		DataInputStream d = null;
		try {
			dictName = directionName;
			d = new DataInputStream(getClass().getResourceAsStream("/" + dictName + ".dic"));
			// precti hlavicku
			skipFully(d, 16);
			d.readUTF();
			d.readUTF();
			d.readUTF();
			d.readUTF();

			alphabet = d.readUTF();
			// A non-empty alphabet switches every later read and comparison to the byte-key form,
			// and charMap then holds one mapped byte per alphabet character.
			if (alphabet.length() > 0)
			compressed = true;
			else compressed = false;
			if (compressed) {
				charMap = new byte[alphabet.length()];
				d.readFully(charMap);
			}

			// souhrnny vstupni index
				int len = d.readUnsignedShort();
			// An index with no blocks leaves nothing to search, so open reports failure.
			if (len == 0) return false;
			keys = new int[len];
			if (compressed)
					compressedWords = new byte[len][];
			else
				words = new String[len];

			for (int i = 0; i < len; i++) {
				int itemIndex = d.readInt();
				keys[i] = itemIndex;
				if (compressed)
					compressedWords[i] =  readByteArray(d);
				else
					words[i] = d.readUTF();
			}
			// keys holds the 0-based index of each block's last word, so the last entry plus one
			// is the word count; keys {99, 199, 249} give 250 words.
			wordCount = keys[len - 1] + 1;
			return true;
		} catch (Exception e) {
			System.out.println("Error method start");
			return false;
		} finally {
			try { d.close(); } catch (Exception e) {}
		}
	}
	/** Skoci na slovo s danym indexem (0-based) **/
	private boolean seek(int pos) {
		try {
			if (pos < 0)
				return false;
			if (pos >= wordCount)
				return false;
			if (currentIndex == pos)
				return true;
			// Najdi blok
			int block = 0;
			// Picks the first block whose last index is at least pos; with keys {99, 199, 249},
			// pos 150 selects block 1.
			while (block < keys.length && pos > keys[block]) {
				block++;
			}
			if (block >= keys.length)
				return false;
			// Nacti blok?
			if (currentBlock != block) {
				loadBlock(block);
			}
			// Pozadovane slovo je hned nasledujici
			if (currentIndex == pos - 1) {
				readNextItem();
				return true;
			}
			// Pro relativni pristup
			if (blockStarts.length > 0 && (currentIndex > pos || (currentIndex + 3 < pos))) {
				int stBlock = 0;
				// Stops at the first entry whose start is not below pos; the step back below then
				// takes the last entry below pos.
				while (stBlock < blockStarts.length && blockStarts[stBlock] < pos) {
					stBlock++;
				}
				stBlock--;
				if (stBlock >= 0) {
					// Musi se jet od zacatku bloku, takze nactu blok znovu
					if (filePos > blockPositions[stBlock] ) {
						loadBlock(currentBlock);
					}
					skipFully(dataStream, blockPositions[stBlock] - filePos );
					filePos = blockPositions[stBlock] ;
					currentIndex = blockStarts[stBlock] ;
				}
			}
			// Each record begins with an unsigned short giving the length of the rest, so earlier
			// words are skipped without parsing; filePos grows by that length plus the 2 length
			// bytes.
			while (currentIndex < pos - 1) {
				int len = dataStream.readUnsignedShort();
				skipFully(dataStream,len);
				filePos += len + 2;
				currentIndex++;
			}
			readNextItem();
			return true;
		} catch (Exception e) {
			System.out.println("Asi korektni error method loadId");
		}
		return false;
	}
	/** Nacte blok slovniku z JAR */
	private boolean loadBlock(int id) {
		try {
			if (id < 0)
				return false;
			if (id >= keys.length)
				return false;
			if (dataStream != null) {
				dataStream.close();
				dataStream = null;
			}
			// The block number is appended to the name, so block 3 opens "/name.d3".
			dataStream = new DataInputStream(getClass().getResourceAsStream("/" + dictName + ".d" + id));
			// The first int is the file position of the block's first word; it is kept both as
			// filePos and as blockStartPos for returning to the block start.
			filePos = blockStartPos = dataStream.readInt();
			// Nacitani se preskakuje kdyz se opakuje
			if (currentBlock != id) {
				// Cti dictionary blok
				int cr = dataStream.readByte();
				if (cr < 0) cr += 256;
				blockStarts = new int[cr];
				blockPositions = new int[cr];
				if (compressed)
					blockWordsBytes = new byte[cr][];
				else
					blockWords = new String[cr];
				for (int i = 0; i < cr; i++) {
					int start = dataStream.readInt();
					int position = dataStream.readInt();
					blockStarts[i] = start;
					blockPositions[i] = position;
					if (compressed)
						blockWordsBytes[i] = readByteArray(dataStream);
					else
						blockWords[i] = dataStream.readUTF();
				}
		} else skipFully(dataStream, filePos - 4);
			currentBlock = id;
			currentIndex = -1;
			// currentIndex becomes the last index of the previous block, or -1 for block 0, so the
			// next read yields this block's first word.
			if (currentBlock > 0)
			currentIndex = keys[currentBlock - 1 ];
			return true;
		} catch (Exception e) {
			System.out.println("Error method loadDict");
		}
		return false;
	}
	/** Nacte dalsi polozku slovniku */
	final boolean next() {
		// Returns false after the last word, since seek rejects an index at or beyond wordCount.
		return seek(currentIndex + 1);
	}
	/** Nacte dalsi polozku z otevreneho slovniku, vola se ze seek **/
	private void readNextItem() {
		try {
			int len;

			// Record layout: a length short, then the mapped key bytes in compressed mode, then
			// word and meaning as UTF strings; filePos advances by the whole record so it matches
			// the stream after these reads.
			currentIndex += 1;
			len = dataStream.readUnsignedShort();
			filePos += len + 2;
			if (compressed) {
				currentWordBytes = readByteArray(dataStream);
			}
			currentWord = dataStream.readUTF();
			currentMeaning= dataStream.readUTF();
		} catch (Exception e) {
			System.out.println("Error method loadNextItem");
		}

	}
	/** Test, zda aktualni slovo zacina hledanym prefixem */
	public final boolean matchesPrefix() {
		// An empty search matches every word; the text form compares against the lowercased word,
		// because setSearch lowercases searchPrefix.
		if (compressed) {
			int len = searchKey.length;
			if (len <= 0)
				return true;
			if (currentWordBytes.length < len)
				return false;
			for (int i = 0; i < len; i++) {
				if (searchKey[i] != currentWordBytes[i])
					return false;
			}
			return true;
		} else {
			if (searchPrefix.length() <= 0)
				return true;
			if (currentWord.length() < searchPrefix.length())
				return false;
			return searchPrefix.equals(currentWord.toLowerCase().substring(0,searchPrefix.length()));
		}
	}
	/** Porovna aktualni slovo s key */
	private int compareBytes(byte[] bytes) {
		// Compares searchKey with the bytes as unsigned values; a positive result means the search
		// sorts after the word, and a key that is a strict prefix counts as smaller. Key {3,5}
		// against {3,5,9} gives -1, and against {3,4} gives 1.
		int ia, ib;
		for (int i = 0; ; i++) {
			if (searchKey.length <= i)
				if (bytes.length <= i)
					return 0;
				else
					return -1;
			if (bytes.length <= i)
				return 1;
			ia = searchKey[i];
			if (ia < 0) ia += 256;
			ib = bytes[i];
			if (ib < 0) ib += 256;
			if (ia < ib)
				return -1;
			if (ia > ib)
				return 1;
		}
	}
	/** porovnej text */
	private int comparePrefix(String word) {
		// Cuts the word to the prefix length, so any word starting with the prefix compares equal;
		// prefix "ca" against "Cat" returns 0.
		String lower = word.toLowerCase();
		if (lower.length() > searchPrefix.length())
			lower = lower.substring(0,searchPrefix.length());
		return searchPrefix.compareTo(lower);
	}

	/** Najdi prvni slovo zacinajici hledanym prefixem:
	 * najde blok ve slovniku, pak pozici v bloku a nakonec postupne cte slova pomoci metody seek **/

	final boolean find() {
		try {
			int blockId;
			// a) Najdi blok
			blockId = 0;
			// Step a: takes the first block whose key word is not below the search; if the search
			// sorts after every block key, no word can match.
			if (compressed) { // linearni pruchod indexem, dokud je hledany key vetsi
				while (blockId < compressedWords.length && compareBytes(compressedWords[blockId]) > 0) {
					blockId++;
				}
				if (blockId >= compressedWords.length)
					return false;
			} else {
				while (blockId < words.length && comparePrefix(words[blockId]) > 0) { // stejny algoritmus jako u komprimovaneho
					blockId++;
				} // ziskam id rozsahu
				if (blockId >= words.length)
					return false;
			}
			// b) Nacti blok?
			if (currentBlock != blockId) {
				loadBlock(blockId);
			}
			// c) Najdi adresu
			int stBlock = 0;
			if (compressed) {
				while (stBlock < blockWordsBytes.length && compareBytes(blockWordsBytes[stBlock]) > 0) {
					stBlock++;
				}
			} else {
				while (stBlock < blockWords.length && comparePrefix(blockWords[stBlock]) > 0) {
					stBlock++;
				}
			}
			stBlock--;
			if (stBlock >= 0) {
				// Musi se jet od zacatku bloku, takze nactu blok znovu
				if (filePos > blockPositions[stBlock]) {
					loadBlock(currentBlock);
				}
				skipFully(dataStream, blockPositions[stBlock] - filePos );
				filePos = blockPositions[stBlock]; // offset od nejblizsiho slova
				currentIndex = blockStarts[stBlock];
			} else if (blockStartPos != filePos) // vrat se na zacatek bloku
				loadBlock(currentBlock);
			// d) Nacti slovo

			for (;;) {
				if (!seek(currentIndex+1))
					return false;
				if (compressed) {
					if (matchesPrefix()) {
						return true;
					} else if (compareBytes(currentWordBytes) < 0) {
						 return false;
					}
				} else {
					if ((blockId = comparePrefix(currentWord)) == 0) {
						return true;
					} else if (blockId < 0) {
						return false;
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Error method findIndex");
		}
		return false;
	}
	final void setSearch(String search) {
		// Maps each character through alphabet to charMap; a character not in the alphabet becomes
		// byte -1, which compares as 255, the highest unsigned value. Only the field for the
		// current mode is updated, so open must run first.
		if (compressed) {
			searchKey = new byte[search.length()];
			for (int i = 0; i < search.length(); i++) {
				int index = alphabet.indexOf(search.substring(i,i + 1));
					searchKey[i] = (index < 0) ? (byte)-1 : charMap[index];
			}
		} else searchPrefix = search.toLowerCase();
	}
}
