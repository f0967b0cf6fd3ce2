// Stand-in for androidx.core's FileProvider (androidx.core is not served as a jar): it shares the
// files under the app's cache directory as content://<authority>/<path below the cache
// directory>, read-only.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {

    /**
     * Throws IllegalArgumentException unless a provider of this app is declared under authority
     * and file lies under the cache directory.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        ProviderInfo provider = context.getPackageManager().resolveContentProvider(authority, 0);
        if (provider == null || !context.getPackageName().equals(provider.packageName)) {
            throw new IllegalArgumentException("No provider of this app under " + authority);
        }
        return Uri.parse("content://" + authority + "/" + Uri.encode(relativePath(context, file), "/"));
    }

    private static String relativePath(Context context, File file) {
        try {
            String root = context.getCacheDir().getCanonicalPath() + File.separator;
            String path = file.getCanonicalPath();
            if (!path.startsWith(root)) {
                throw new IllegalArgumentException("Not under the cache directory: " + file);
            }
            return path.substring(root.length());
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getCacheDir(), uri.getPath());
        try {
            relativePath(getContext(), file);
        } catch (IllegalArgumentException e) {
            throw new FileNotFoundException(uri.toString());
        }
        // mode is ignored and the file always opens read-only; androidx honours the requested
        // mode.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas androidx derives the MIME type from the file extension.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns 0 without deleting anything; androidx deletes the file and returns 1 on success.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
