/*
 * Holds the application's shared icon table and its license text as static state, and pairs an
 * icon index with a display text for list entries. loadResources must run before getImage or
 * getCurrentImage, because until then every slot of the icon array is null. It fills slots 1 to 10
 * from PNG resources and then builds agreementText, using '¶' as the line separator. Instances
 * store only an index into that shared array plus a text, so all entries built with the same index
 * share one Image. getDisplayText swaps the separator for '|' when the text is read.
 */
package Dictionary;

import javax.microedition.lcdui.Image;

/**
 * Polozka s ikonou a textem
 */
public final class IconSet {
	/** Pole ikon */
	private static Image[] icons = new Image[11];
	/**
	 * Marks line breaks inside agreementText; getDisplayText turns the same '¶' character into
	 * '|', so the two must stay the same character.
	 */
	private static String separator =	(new StringBuffer()).append('¶').toString();
	/**
	 * Assigned only by loadResources, so it stays null until then; each call rebuilds it, because
	 * the first assignment replaces any earlier value.
	 */
	public static String agreementText;

	/** Nahraje ikony a sestavi text licencnich podminek */
	public static void loadResources(DictionaryCanvas owner) {
		// Any failure, such as a missing PNG resource, jumps to the catch and is reported through
		// owner.showError. The text is assigned only after all icons load, so a failed icon load
		// leaves agreementText at its earlier value.
		try {
			// Slot 0 is never filled, so index 0 always yields null from getImage and
			// getCurrentImage.
			for (int i = 1; i < icons.length; i++) {
				if (i < 40 || i > 62) {
					// File names are always two digits: index 7 loads /07.png, while index 10
					// loads /10.png.
					if (i <= 9)
						IconSet.icons[i] = Image.createImage("/0"+i+".png");
					else
						IconSet.icons[i] = Image.createImage("/"+i+".png");
				}
			}
			// Lines are joined with the separator so the reader can split them; two separators in
			// a row produce an empty line.
			IconSet.agreementText = "Welcome to wordbook.example offline dictionary. " + separator + separator +
				"You can download more dictionaries at www.wordbook.example" + separator + separator + separator + 
				"Terms of use:" + separator +
				"Before using please read carefully the following conditions and terms of use. By installation, download, copying or using the product, you agree with following terms." + separator + 
				"Agreement with the end user of the application software. This agreement on the use of the Software (hereafter also referred to as the \"Agreement\") concluded between ACME SOFTWARE s.r.o. " + separator +
				"(hereafter also referred to as \"Provider\") and you, an individual, (hereafter also referred to as \"end user\") entitles you to use the Software defined in meaning of Article 1 of this Agreement." + separator + 
				"This is not a sales contract, but an agreement on the rights of the end user that provides end user with licence to use the software under terms and conditions defined by law and this agreement. " + separator + 
				"The provider remains the owner of copy of this software." + separator + separator +
				"By clicking \"Ok\", \"Yes\", \"I agree\" or other confirming button when installing, downloading, copying or using of Software you express your approval to the terms and conditions of this Agreement. " + separator +
				"If you do not agree with certain provisions of this Agreement, promptly click \"Exit\", \"No\" or (if there is no such button) exit the application. In this case you cannot and must not use the Software, to which the Agreement applies." + separator +
				"You agree that your use of the software is confirmation that you read this agreement, you undersood it and agreed with it and you are bounded by its provisions." + separator + separator +
				"1. Software in this Agreement means:" + separator +
				"a. a program wordbook (including wordbook and others), including all its components except elsewhere excluded parts" + separator +
				"b. explanatory materials related to the Software and any documentation, any description of the Software, its specification, a description of the properties, a description of control, a description " + separator +
				"of the operational environment in which is the software used, instructions for use or install the Software or any description of the proper use of the Software (hereafter also referred to as \"Documentation\")" + separator + separator +
				"2. License. Assuming you agree with this Agreement, Provider grants you a non-exclusive and non-transferable right to run software on your phone or other media that enable running. " + separator + "We welcome if you recommend this software to other people." + separator + separator +
				"3. Copyright. Software and all rights, especially property rights and intellectual property rights in them, are the property of ACME SOFTWARE s.r.o. or its licensors. " + separator +
				"These rights are protected by the provisions of the legislation of the Czech Republic and international agreements and all other applicable laws of the country in which the software is used. " + separator +
				"The structure, organization and code of the software business secrets and confidential information of ACME SOFTWARE s.r.o. or its licensors. Company ACME SOFTWARE s.r.o. " + separator +
				"declares that it will seek all damages and loss of profit, which will be conducted by unfair competition practices and it is prepared to use legal sanctions on such conduct, even in cases of non-enterpreneurs, when they does not use the ";
			// The middle section depends on owner.compactMode, which must be set before this call.
			// Both branches end mid-sentence, and the shared tail appended below supplies the rest
			// of that sentence.
			if (owner.compactMode)
				  agreementText += separator + "Software ajar to this Agreement." + separator +
					"WordNet 1.7 Copyright 2001 by Princeton University.  All" + separator +
					"rights reserved." + separator +
					"THIS SOFTWARE AND DATABASE IS PROVIDED &quot;AS IS&quot; AND" + separator +
					"PRINCETON UNIVERSITY MAKES NO REPRESENTATIONS OR" + separator +
					"WARRANTIES, EXPRESS OR IMPLIED.  BY WAY OF EXAMPLE, BUT" + separator +
					"NOT LIMITATION, PRINCETON UNIVERSITY MAKES NO" + separator +
					"REPRESENTATIONS OR WARRANTIES OF MERCHANT- ABILITY OR" + separator +
					"FITNESS FOR ANY PARTICULAR PURPOSE OR THAT THE USE OF THE" + separator +
					"LICENSED SOFTWARE, DATABASE OR DOCUMENTATION WILL NOT" + separator +
					"INFRINGE ANY THIRD PARTY PATENTS, COPYRIGHTS, TRADEMARKS" + separator +
					"OR OTHER RIGHTS." + separator +
					"The name of Princeton University or Princeton may not be" + separator +
					"used in advertising or publicity pertaining to" + separator +
					"distribution of the software and/or database.  Title to" + separator +
					"copyright in this software, database and any associated" + separator +
					"documentation shall at all times remain with Princeton" + separator +
					"University and LICENSEE agrees to preserve same." + separator +
					"All rights to the Software except for rights which have been the end-user Software expressly ";
			else agreementText += separator + "Software ajar to this Agreement. Vocabulary database was imported from dicts.info under gfdl licence. All rights to the Software except for rights which have been the end-user Software expressly ";
			// Common closing part appended after either branch; its first words finish the last
			// sentence of the chosen branch.
			agreementText += separator +	
				"granted or not in conflict with above mentioned in this Agreement, are reserved for Provider." + separator + separator +
				"4. Position Software. The software contains a feature that is used to purchase advanced functionality of the product. End-user declares that he understands that after purchasing this " + separator +
				"advanced functionality the money cannot be refunded. If the application is uninstalled or is unusable due to any other reason is it necessary to reinstall the app " + separator +
				"and any advanced (purchased) functionality will have to be purchased and paid for again to be enabled (if this functionality is still offered by provider, otherwise it cannot be purchased again). " + separator +
				"Purchased functionality cannot be transfered to other phone or different device." + separator + separator +
				"5. Period of validity and effectiveness of the Agreement. This agreement is valid and effective from the first day, when you agree with this, installed the software onto your mobile " + separator +
				"phone or take other steps to use the Software. This Agreement may be terminated at any time, so that permanently delete or destroy Software, " + separator +
				"any back-up copies and all related materials that come from the provider.The abolition of registration at the provider agreement is terminated." + separator +
				"any back-up copies and all related materials that come from the provider.The abolition of registration at the provider agreement is terminated." + separator +
				"End user rights automatically and immediately terminate without notice by the Provider, if end-user fails any provision of this Agreement. " + separator +
				"In this case, the end-user software, and any backup copies and all accompanying materials immediately delete or destroy, end-user can not dispose of the Software." + separator + separator +
				"6. No other liabilities. This Agreement does to providers in addition to the obligations specifically set out in this Agreement, any other commitments." + separator + separator +
				"7. Liabilities. Provider assumes no responsibility for damages caused to an end user or third parties directly, indirectly or accidentally as a result of or in connection with the use of this software." + separator + separator + 
				"8. Governing Law. This Agreement shall be governed and be interpreted in accordance with the laws of the Czech Republic. End users and providers agree that the collision " + separator +
				"of a provision of the rule of law and the United Nations on Contracts for the International Sale of Goods shall not apply. End User expressly agrees that the solution to any disputes or claims " + separator +
				"under this Agreement to the provider and service towards the end user or disputes and claims relating to the application software is the Municipal Court in Brno (possibly in the first instance Regional Court in Brno), " + separator +
				"and both parties expressly agree with the exercise of jurisdiction by that court." + separator + separator +
				"If you accept these terms please continue using this app. Otherwise exit the application.";
		} 
		catch (Exception e) { owner.showError(" ERROR, chyba pri nacitani obrazku:" + e.toString()); }

	}
	/**
	 * No bounds check: an index outside 0 to 10 throws ArrayIndexOutOfBoundsException, and index 0
	 * or an unloaded slot returns null.
	 */
	public static Image getImage(int imageIndex) {
		return icons[imageIndex];
	}
	/** Index v poli ikon */
	private int imageIndex;
	/** Text */
	private String text;
	/** Konstruktor, vytvori polozku s ikonou a textem */
	public IconSet(int imageIndex, String text) {
		// The index is stored unchecked, so a bad value only shows up when getCurrentImage is
		// called.
		this.imageIndex = imageIndex;
		// The text may contain '¶' separators, which are kept as stored and only replaced when it
		// is read through getDisplayText.
		this.text = text;
	}

	/** Vrati index ikony */
	public final int getImageIndex() {
		return imageIndex;
	}
	/** Vrati current ikonu */
	public final Image getCurrentImage() {
		// Reads the shared array on every call, so an icon loaded after this entry was built is
		// still returned.
		return icons [imageIndex];
	}
	/** Vrati text pro zobrazeni, oddelovac ¶ je nahrazen znakem | */
	public final String getDisplayText() {
		// Builds a new string on each call and leaves the stored text unchanged; a null text
		// throws NullPointerException here.
		return text.replace('¶', '|');
	}
}
