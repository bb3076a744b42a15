// Stand-in for SQLCipher's database: the served library carries native code for Android devices
// only, so the work goes to the sqlite-jdbc driver, whose SQLite encrypts like SQLCipher.
package net.sqlcipher.database;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import org.sqlite.SQLiteJDBCLoader;
import org.sqlite.mc.SQLiteMCSqlCipherConfig;

public class SQLiteDatabase {
    private final Connection connection;
    private final String path;

    private SQLiteDatabase(Connection connection, String path) {
        this.connection = connection;
        this.path = path;
    }

    public interface CursorFactory {
    }

    public static void loadLibs(Context context) {
        try {
            SQLiteJDBCLoader.initialize();
        } catch (Exception e) {
            throw new UnsatisfiedLinkError(e.toString());
        }
    }

    // An empty password leaves the file plain.
    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
        String path = file.getPath();
        try {
            Connection connection = SQLiteMCSqlCipherConfig.getV4Defaults().withKey(password).build()
                    .createConnection("jdbc:sqlite:" + path);
            // SQLite writes the file only on the first write.
            try (Statement statement = connection.createStatement()) {
                statement.execute("PRAGMA user_version = 0");
            }
            return new SQLiteDatabase(connection, path);
        } catch (Exception e) {
            throw new SQLiteException("Can't open " + path, e);
        }
    }

    public String getPath() {
        return path;
    }

    public void close() {
        try {
            connection.close();
        } catch (Exception e) {
            throw new SQLiteException("Can't close " + path, e);
        }
    }
}
