package com.renlemex.renlemex.wellbeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renlemex.renlemex.data.database.DatabaseMigration;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The schema upgrade the application configures for its Realm. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseMigrationTest {

    /** The application's configuration: version 34, upgraded by DatabaseMigration. */
    @Test
    public void configuredUpgradeRunsFromEveryOlderVersion() {
        RealmConfiguration config = Realm.getDefaultConfiguration();
        assertEquals(34, config.getSchemaVersion());
        assertTrue(config.getMigration() instanceof DatabaseMigration);

        // From the first version every step runs, each on what the ones before it made
        DynamicRealm oldest = DynamicRealm.getInstance(config);
        config.getMigration().migrate(oldest, 1, config.getSchemaVersion());
        RealmSchema schema = oldest.getSchema();
        assertTrue(schema.get("Habit").hasField("visible"));
        assertTrue(schema.get("Habit").hasField("miniHabitTarget"));
        assertTrue(schema.get("HabitSchedule").hasField("thAnchor"));
        assertTrue(schema.get("HabitLog").hasField("tinyHabitDesc"));
        assertTrue(schema.get("User").hasField("completedWellbeingScore"));
        // Journal entries as their models declare them: keyed, createdAt a String again
        assertEquals("id", schema.get("JournalEntryData").getPrimaryKey());
        assertEquals("itemId", schema.get("JournalEntry").getPrimaryKey());
        assertTrue(schema.get("JournalEntry").hasField("createdAt"));
        assertTrue(schema.get("JournalEntryData").hasField("responseString"));

        // From any later version only the steps after it run, and none trips on what is there
        for (long from = 2; from < config.getSchemaVersion(); from++) {
            DynamicRealm realm = DynamicRealm.getInstance(config);
            config.getMigration().migrate(realm, from, config.getSchemaVersion());
            assertTrue(realm.getSchema().get("User").hasField("completedWellbeingScore"));
        }
        DynamicRealm current = DynamicRealm.getInstance(config);
        config.getMigration().migrate(current, 34, 34);
        assertFalse(current.getSchema().get("User").hasField("completedWellbeingScore"));
    }
}
