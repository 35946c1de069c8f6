/*
 * Rewrites resource ID strings. Each pair in ComicIDMapItems turns a three-character prefix into
 * its bwPix or crPix form, and the hair helpers replace an ID's last two characters.
 */
package com.raltanor.renders.comics;

public class ComicEncodeUtil {
	private static ComicIDMapItem[] ComicIDMapItems = new ComicIDMapItem[]{
			new ComicIDMapItem("007", "037"),
			new ComicIDMapItem("008", "035"),
			new ComicIDMapItem("011", "036"),
			new ComicIDMapItem("015", "039"),
			new ComicIDMapItem("016", "041"),
			new ComicIDMapItem("017", "018"),
			new ComicIDMapItem("019", "038"),
			new ComicIDMapItem("046", "047"),
			new ComicIDMapItem("050", "051"),
	};

	/**
	 * Each pair whose bwPix or crPix starts the ID rewrites that prefix to bwPix and keeps the
	 * rest, so "037123" becomes "007123". Pairs are checked in order against the already rewritten
	 * ID. A null rid throws.
	 */
	public static String GetMapedBlackRID(String rid){
		String rbid = rid;
		for (ComicIDMapItem item : ComicIDMapItems){
			if(rbid.startsWith(item.crPix) || rbid.startsWith(item.bwPix))
				rbid = item.bwPix + rbid.substring(item.crPix.length());
		}
		return rbid;
	}

	public static String GetMapedColorRID(String rid){
		String rbid = rid;
		for (ComicIDMapItem item : ComicIDMapItems){
			if(rbid.startsWith(item.bwPix) || rbid.startsWith(item.crPix))
				rbid = item.crPix + rbid.substring(item.bwPix.length());
		}
		return rbid;
	}

	/**
	 * Uses "01" as the replacement ending.
	 */
	public static String GetMapedHairRID(String rid){
		return GetMapedHairRID(rid, "01");
	}

	/**
	 * Returns rid unchanged when hairPix is not exactly two characters, or when rid is null or two
	 * characters or shorter. Otherwise ("05512399", "01") gives "05512301".
	 */
	public static String GetMapedHairRID(String rid, String hairPix){
		if(hairPix == null || hairPix.length() != 2)
			return rid;

		if(rid == null || rid.length() <= 2)
			return rid;

		return rid.substring(0, rid.length() - 2) + hairPix;
	}

	public static boolean IsHairID(String rid){
		if(rid == null)
			return false;

		// An ID counts as hair only when it starts with "055"; null gives false.
		return rid.startsWith("055");
	}

	private static class ComicIDMapItem{
		ComicIDMapItem(String bwPix, String crPix){
			this.bwPix = bwPix;
			this.crPix = crPix;
		}

		public String bwPix;
		public String crPix;
	}
}
