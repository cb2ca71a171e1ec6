/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), whose native library cannot load on the JVM:
 * the cursor type that SQLiteDatabase.rawQuery returns. It is Android's own cursor interface.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
