/*
 * A read-only ContentProvider for files kept directly in the cache's share folder. getUriForFile
 * keeps only a file's name, and every read goes back through fileOf, which resolves that name
 * inside the folder and refuses anything outside it. openFile, getType and query serve the file,
 * and every write operation throws.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/** Serves the files of the share folder (cacheDir/share_plus) for reading. */
public class ShareFileProvider extends ContentProvider {

    /** Gives content://authority/name for a file of the share folder. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).appendPath(file.getName()).build();
    }

    private File fileOf(Uri uri) {
        File folder = new File(getContext().getCacheDir(), "share_plus");
        File file = new File(folder, uri.getLastPathSegment());
        try {
            // The decoded segment may hold "/" and "..": only files inside the share folder are served.
            if (file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                return file;
            }
        } catch (IOException e) {
        }
        // A failed canonical lookup also ends here, so an unresolvable path is refused the same
        // way.
        throw new SecurityException("Not a file of the share folder: " + uri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opened read-only whatever mode the caller asks for; a missing file gives
        // FileNotFoundException.
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Guessed from the name's extension; an unknown extension gives null.
        return URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The receiving app asks for the shared file's name and size.
        File file = fileOf(uri);
        // With no projection, both columns are returned. add ignores any column the projection
        // leaves out, and selection and sort order are not used.
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.newRow().add(OpenableColumns.DISPLAY_NAME, file.getName()).add(OpenableColumns.SIZE, file.length());
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
