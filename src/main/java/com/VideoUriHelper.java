/*
 * Reads the MediaStore video _ID of the cursor's current row as a decimal string; a missing column
 * throws.
 */
package com;

import android.database.Cursor;
import android.provider.MediaStore;

public class VideoUriHelper {
	/*
	 * Gets the Media ID
	 */  public static String getIdAsString(final Cursor cursor) {

		final long id = cursor.getLong(cursor
				.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
		return String.valueOf(id);
	}
}
