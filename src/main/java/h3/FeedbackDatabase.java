/*
 * Feedback entries waiting to be sent, in SQLite. deleteEntry marks an entry as sent and
 * deleteSent then removes every entry so marked.
 */
package h3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import j3.FeedbackEntry;

import java.util.ArrayList;

/**
 * Each companion method opens its own helper and closes it when it returns, so no open database is
 * kept between calls.
 */
public final class FeedbackDatabase extends SQLiteOpenHelper {
    public static final Companion companion = new Companion();

    private FeedbackDatabase(Context context) {
        // The file feedback.db at schema version 1; onCreate runs only when the file doesn't exist
        // yet, so changing the table needs a higher number here, which leads SQLite to call
        // onUpgrade.
        super(context, "feedback.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // sent defaults to 0, so each new row starts out pending. With AUTOINCREMENT, ids are
        // never reused, even after deleteSent removes rows, so ordering by id keeps the order of
        // insertion.
        db.execSQL("CREATE TABLE feedback (id INTEGER PRIMARY KEY AUTOINCREMENT, subject TEXT, message TEXT NOT NULL,"
                + " rating REAL, package TEXT, version TEXT, time INTEGER, sent INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static final class Companion {
        private Companion() {
        }

        /** Stores the entry (its id is ignored) and returns the new id. */
        public long store(Context context, FeedbackEntry entry) {
            ContentValues values = new ContentValues();
            values.put("subject", entry.getSubject());
            values.put("message", entry.getMessage());
            values.put("rating", entry.getRating());
            values.put("package", entry.getPackageName());
            values.put("version", entry.getVersion());
            values.put("time", entry.getTime());
            try (FeedbackDatabase helper = new FeedbackDatabase(context)) {
                // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
                // inserted.
                return helper.getWritableDatabase().insert("feedback", null, values);
            }
        }

        public ArrayList<FeedbackEntry> getPendingEntries(Context context) {
            ArrayList<FeedbackEntry> entries = new ArrayList<>();
            // Try-with-resources closes the cursor before the helper, in reverse order of opening,
            // and does so even when reading throws.
            try (FeedbackDatabase helper = new FeedbackDatabase(context);
                 Cursor c = helper.getReadableDatabase().rawQuery(
                         "SELECT id, subject, message, rating, package, version, time FROM feedback WHERE sent = ? ORDER BY id",
                         new String[]{"0"})) {
                // Rows come oldest first; with nothing pending the list is empty, not null.
                while (c.moveToNext()) {
                    entries.add(new FeedbackEntry(c.getLong(0), c.getString(1), c.getString(2), c.getFloat(3),
                            c.getString(4), c.getString(5), c.getLong(6)));
                }
            }
            return entries;
        }

        public void deleteEntry(Context context, long id) {
            ContentValues values = new ContentValues();
            // Only sets sent to 1. The row stays in the table, skipped by getPendingEntries, until
            // deleteSent runs; an id that matches no row changes nothing.
            values.put("sent", 1);
            try (FeedbackDatabase helper = new FeedbackDatabase(context)) {
                helper.getWritableDatabase().update("feedback", values, "id = ?", new String[]{String.valueOf(id)});
            }
        }

        public void deleteSent(Context context) {
            try (FeedbackDatabase helper = new FeedbackDatabase(context)) {
                // Removes every row marked by deleteEntry at once; rows still pending are kept.
                helper.getWritableDatabase().delete("feedback", "sent = ?", new String[]{"1"});
            }
        }
    }
}
