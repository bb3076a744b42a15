/*
 * Launches SingleQuestion_Activity over a corrupt database file with a password stored in default
 * shared preferences. It then reads the file with no key, with a wrong key and with that password,
 * so only a rebuilt file encrypted under the stored password passes. It also checks the toolbar
 * title and that the list has no adapter.
 */
package com.tordarix.panchayatiraj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.panchayatiraj.activity.SingleQuestion_Activity;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sqlite.mc.SQLiteMCSqlCipherConfig;

@RunWith(RobolectricTestRunner.class)
public class SingleQuestionTest {

    @Test
    public void recreatesTheDatabaseUnderTheStoredPasswordAndListsNothingWithoutTheBank() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File db = app.getDatabasePath("PanchayatiRaj.db");
        db.getParentFile().mkdirs();
        // These bytes are not a SQLite file, so the read under the stored key below passes only if
        // the activity replaced them.
        Files.write(db.toPath(), "stale, not a database".getBytes());
        // commit writes before it returns, so the password is in place before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("AKBEDYbcd", "s3cret").commit();
        Intent intent = new Intent(app, SingleQuestion_Activity.class)
                .putExtra("SINGLE_FILE_PATH", "PanchayatiRaj1").putExtra("ACTION_FOR", "PANCHAYATIRAJ_QUIZ");
        // setup takes the activity through create, start and resume, so the checks below see its
        // state after resume.
        SingleQuestion_Activity single = Robolectric.buildActivity(SingleQuestion_Activity.class, intent).setup().get();

        String url = "jdbc:sqlite:" + db.getPath();
        assertFalse(reads(url, null));
        assertFalse(reads(url, "wrong"));
        assertTrue(reads(url, "s3cret"));

        assertEquals("पंचायती राज", ((TextView) single.findViewById(R.id.toolbar_title)).getText().toString());
        assertNull(((RecyclerView) single.findViewById(R.id.recycler_view)).getAdapter());
    }

    private static boolean reads(String url, String key) {
        try (Connection c = key == null ? DriverManager.getConnection(url)
                : SQLiteMCSqlCipherConfig.getV4Defaults().withKey(key).build().createConnection(url);
             ResultSet r = c.createStatement().executeQuery("select count(*) from sqlite_master")) {
            // count(*) always gives one row, so true means the file opened and was read under that
            // key.
            return r.next();
        } catch (SQLException e) {
            return false;
        }
    }
}
