/*
 * Stand-in for SQLCipher for Android (net.sqlcipher): hands a cursor of Android's SQLite out under
 * the SQLCipher cursor type.
 */
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {

    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
