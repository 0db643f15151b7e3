/*
 * Looks up a content URI's display name through the static context, which must be set before use.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

public final class UriUtil {
    public static Context context;

    // the name that the uri's provider gives, or null
    public static String getDisplayName(Uri uri) {
        // Try-with-resources closes the cursor and skips a null one; a query with no row gives
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(0);
        }
        return null;
    }
}
