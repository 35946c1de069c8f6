package net.telrevan.aimee.share.sortlistview;

import android.graphics.Bitmap;

/**
 * One row of SortAdapter: a name with its photo, filed under the letter it sorts by.
 */
public class SortModel {
	public String name;
	public String sortLetters;
	public Bitmap photo;

	public String getName() {
		return name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public Bitmap getPhoto() {
		return photo;
	}
}
