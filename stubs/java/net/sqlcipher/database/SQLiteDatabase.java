/*
 * Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteDatabase). SQLCipher's native
 * library cannot load on the JVM, so this class hands every call on to Android's own SQLite
 * database. The key is not applied: the database file is stored unencrypted.
 */
package net.sqlcipher.database;

import android.content.Context;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

public class SQLiteDatabase {

    private static boolean libsLoaded;

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Android's SQLite needs no native library of its own; this only marks the libraries ready. */
    public static synchronized void loadLibs(Context context) {
        libsLoaded = true;
    }

    static synchronized void checkLibs() {
        if (!libsLoaded) {
            throw new IllegalStateException("SQLiteDatabase.loadLibs(Context) was not called");
        }
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CursorWrapper(db.rawQuery(sql, selectionArgs));
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(db.compileStatement(sql));
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isDbLockedByCurrentThread() {
        return db.isDbLockedByCurrentThread();
    }

    public void close() {
        db.close();
    }

    /** Only null is passed for it; Android's default cursors are used. */
    public interface CursorFactory {
    }
}
