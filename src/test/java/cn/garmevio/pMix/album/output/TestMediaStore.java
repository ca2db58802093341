package cn.garmevio.pMix.album.output;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The host's MediaStore for tests, put in place with Robolectric's own provider registration:
 * the image rows given to {@link #add}, filtered by the MIME types the query asks for and sorted
 * newest first when the query asks for "date_modified desc".
 */
public class TestMediaStore extends ContentProvider {
    private static final List<Object[]> ROWS = new ArrayList<>();

    /** Registers the provider under the "media" authority, with no rows. */
    public static void install() {
        ROWS.clear();
        Robolectric.buildContentProvider(TestMediaStore.class).create(MediaStore.AUTHORITY);
    }

    /** An image row; the file is written too unless onDisk is false. */
    public static String add(File file, String mimeType, long modified, boolean onDisk) throws IOException {
        if (onDisk) {
            file.getParentFile().mkdirs();
            new FileOutputStream(file).close();
        }
        ROWS.add(new Object[]{file.getAbsolutePath(), mimeType, modified});
        return file.getAbsolutePath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows = new ArrayList<>();
        for (Object[] row : ROWS) {
            if (selectionArgs == null || Arrays.asList(selectionArgs).contains(row[1])) {
                rows.add(row);
            }
        }
        if ((MediaStore.Images.Media.DATE_MODIFIED + " desc").equals(sortOrder)) {
            Collections.sort(rows, (a, b) -> Long.compare((Long) b[2], (Long) a[2]));
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED});
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
