// Stands in for the companion weather app (com.velterex.icsomething), which is not available here:
// its content provider, which answers the widget's SQL on the companion's real SQLite databases.
package com.velterex.icsomething;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.List;

/**
 * Provider at authority {@code com.velterex.icsomething}. Uris are
 * {@code content://com.velterex.icsomething/<db>/<table>[/...]} with {@code <db>} one of
 * {@code rec_db} or {@code sys_db}.
 *
 * <p>query runs the whole SQL statement passed as {@code selection} on that database (the rest of
 * the uri is ignored) and returns null when the database does not exist yet or the SQL fails.
 * The rec_db connection also sees sys_db's tables (attached as {@code sys}), since the widget
 * looks up weatherConditionCodes through rec_db uris too. delete and update act on
 * {@code <table>} of {@code <db>}; each call notifies
 * {@code content://com.velterex.icsomething/<db>/<table>}, which observers of
 * {@code content://com.velterex.icsomething} with notifyForDescendants see.
 *
 * <p>Each call opens the database and closes it again; query results are copied into a
 * {@link MatrixCursor} (keeping each value's SQLite type), so nothing stays open between calls
 * or tests.
 */
public class CompanionProvider extends ContentProvider {
    public static final String AUTHORITY = "com.velterex.icsomething";
    private static final String TAG = "CompanionProvider";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (selection == null) {
            return null;
        }
        SQLiteDatabase db = open(uri);
        if (db == null) {
            return null;
        }
        try (Cursor c = db.rawQuery(selection, selectionArgs)) {
            MatrixCursor out = copy(c);
            out.setNotificationUri(getContext().getContentResolver(), uri);
            return out;
        } catch (SQLException e) {
            Log.w(TAG, "query failed: " + selection, e);
            return null;
        } finally {
            db.close();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return change(uri, null, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return change(uri, values, selection, selectionArgs);
    }

    /** Deletes (values null) or updates rows of the uri's table, then notifies the change. */
    private int change(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        SQLiteDatabase db = table == null ? null : open(uri);
        if (db == null) {
            return 0;
        }
        int n;
        try {
            n = values == null ? db.delete(table, selection, selectionArgs) : db.update(table, values, selection, selectionArgs);
        } catch (SQLException e) {
            Log.w(TAG, "change failed on " + table + " where " + selection, e);
            return 0;
        } finally {
            db.close();
        }
        notifyChange(uri);
        return n;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the widget never inserts");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Notifies {@code content://authority/<db>/<table>} (the uri without its query part). */
    private void notifyChange(Uri uri) {
        Uri.Builder b = new Uri.Builder().scheme("content").authority(AUTHORITY);
        for (String seg : uri.getPathSegments()) {
            b.appendPath(seg);
        }
        getContext().getContentResolver().notifyChange(b.build(), null);
    }

    private static String table(Uri uri) {
        List<String> segs = uri.getPathSegments();
        return segs.size() >= 2 ? segs.get(1) : null;
    }

    /** Opens the database named by the uri's first path segment, or null while its file does not exist. */
    private SQLiteDatabase open(Uri uri) {
        List<String> segs = uri.getPathSegments();
        if (segs.isEmpty()) {
            return null;
        }
        String name = segs.get(0);
        File f = CompanionDb.file(getContext(), name);
        if (f == null || !f.exists()) {
            return null;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        if (CompanionDb.REC_DB.equals(name)) {
            File sys = CompanionDb.file(getContext(), CompanionDb.SYS_DB);
            if (sys.exists()) {
                try {
                    db.execSQL("ATTACH DATABASE ? AS sys", new Object[] {sys.getPath()});
                } catch (SQLException e) {
                    Log.w(TAG, "cannot attach sys_db", e);
                }
            }
        }
        return db;
    }

    private static MatrixCursor copy(Cursor c) {
        String[] cols = c.getColumnNames();
        MatrixCursor out = new MatrixCursor(cols, Math.max(c.getCount(), 1));
        Object[] row = new Object[cols.length];
        while (c.moveToNext()) {
            for (int i = 0; i < cols.length; i++) {
                switch (c.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        row[i] = c.getLong(i);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row[i] = c.getDouble(i);
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        row[i] = c.getBlob(i);
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        row[i] = null;
                        break;
                    default:
                        row[i] = c.getString(i);
                        break;
                }
            }
            out.addRow(row);
        }
        return out;
    }
}
