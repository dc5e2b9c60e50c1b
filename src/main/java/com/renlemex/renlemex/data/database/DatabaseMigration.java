/*
 * Upgrades a user's on-disk Realm schema to the layout the app's model classes expect, by editing
 * classes through the untyped DynamicRealm schema. migrate runs a chain of separate `if
 * (oldVersion < N)` steps in ascending order with no else, so an old file passes through every
 * later step; a file at version 9, for example, runs the < 10 step and each one after it. Later
 * steps build on classes and fields that earlier steps created, so a new step goes at the end,
 * guarded by the next number. Field names and types here have to agree with the model classes;
 * Challenge's fields, for instance, match the columns the < 4 step creates.
 */
package com.renlemex.renlemex.data.database;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;

import java.util.Date;

/**
 * Has no fields and keeps nothing between calls to migrate.
 */
public class DatabaseMigration implements RealmMigration {
    /**
     * oldVersion alone selects the steps; newVersion appears only in the log line.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Log.d("REALM_MIGRATION", "Migrate oldVersion: " + oldVersion + " :: newVersion: " + newVersion);

        // Boxed types such as Boolean.class and Integer.class make nullable fields in Realm, so
        // existing Habit rows get null here. Primitive types such as int.class in later steps make
        // required fields, and existing rows read 0 or false from them.
        if (oldVersion < 2) {
            // Added new boolean variable "visible" to the Habit model
            RealmObjectSchema userSchema = realm.getSchema().get("Habit");
            userSchema.addField("visible", Boolean.class);
        }


        // Adds the same serviceId and actionTitle pair to both FeedPost and Habit, and FeedPost
        // also gets imageServiceId. All three fields use boxed or String types, so existing rows
        // hold null in them.
        if (oldVersion < 3) {
            RealmObjectSchema schemaPost = realm.getSchema().get("FeedPost");
            schemaPost
                    .addField("serviceId", Integer.class)
                    .addField("actionTitle", String.class)
                    .addField("imageServiceId", Integer.class);

            RealmObjectSchema schemaHabit = realm.getSchema().get("Habit");
            schemaHabit
                    .addField("serviceId", Integer.class)
                    .addField("actionTitle", String.class);
        }


        if (oldVersion < 4) {

            // ChallengeDescription is created before Challenge so that the desc link at the end of
            // this step can find it by name.
            realm.getSchema().create("ChallengeDescription")
                    .addField("styleString", String.class)
                    .addField("elementsString", String.class);


            // These columns follow the Challenge model's Java field names, not its JSON keys: the
            // column is unitId while Gson reads unitID. isUser, canLeave and canJoin are stored as
            // int, as they are in the model.
            RealmObjectSchema schema = realm.getSchema().create("Challenge")
                    .addField("id", int.class)
                    .addField("title", String.class)
                    .addField("target", int.class)
                    .addField("unitId", int.class)
                    .addField("startDate", String.class)
                    .addField("endDate", String.class)
                    .addField("typeId", int.class)
                    .addField("habitId", int.class)
                    .addField("habitGroupId", int.class)
                    .addField("categoryId", int.class)
                    .addField("completed", int.class)
                    .addField("updatedAt", String.class)
                    .addField("createdAt", String.class)
                    .addField("unitName", String.class)
                    .addField("unitNamePlural", String.class)
                    .addField("typeName", String.class)
                    .addField("usersCount", int.class)
                    .addField("isUser", int.class)
                    .addField("totalContribution", int.class)
                    .addField("userContribution", int.class)
                    .addField("userContributionCount", int.class)
                    .addField("canLeave", int.class)
                    .addField("canJoin", int.class)
                    .addField("imageUrl", String.class)
                    .addField("todayCompleted", int.class);

            RealmObjectSchema descriptionSchema = realm.getSchema().get("ChallengeDescription");
            // desc is a to-one link, so a Challenge row points to one ChallengeDescription row or
            // to none.
            schema.addRealmObjectField("desc", descriptionSchema);
        }

        if (oldVersion < 5) {
            RealmObjectSchema type = realm.getSchema().get("HabitLog");
            // units is a required int, so HabitLog rows that exist before this step read units as
            // 0.
            type.addField("units",int.class);
        }

        if (oldVersion < 6) {
            RealmObjectSchema type = realm.getSchema().get("Habit");
            type
                    .addField("unitName",String.class)
                    .addField("unitNamePlural",String.class)
                    .addField("secondaryUnitName",String.class)
                    .addField("secondaryUnitNamePlural",String.class);

        }

        if (oldVersion < 7) {
            RealmObjectSchema type = realm.getSchema().get("Habit");
            // With the < 6 step this gives Habit a primary set of unit fields and a secondary set,
            // plus a double ratio column.
            type
                    .addField("unitId",int.class)
                    .addField("maxUnitValue",int.class)
                    .addField("unitDisplayName",String.class)
                    .addField("unitDisplayNamePlural",String.class)
                    .addField("secondaryUnitId",int.class)
                    .addField("ratio", double.class);
        }

        if (oldVersion < 8) {
            // Award is a new class with no rows yet, so nothing needs filling. date and createdAt
            // are String columns here, unlike the Date columns of the < 20 step.
            realm.getSchema().create("Award")
                    .addField("id", int.class)
                    .addField("name", String.class)
                    .addField("typeId", int.class)
                    .addField("categoryId", int.class)
                    .addField("habitId", int.class)
                    .addField("challengeId", int.class)
                    .addField("date", String.class)
                    .addField("daysInRow", int.class)
                    .addField("active", int.class)
                    .addField("challengeTitle", String.class)
                    .addField("habitName", String.class)
                    .addField("participantsCount", int.class)
                    .addField("createdAt", String.class)
                    .addField("awardId", int.class)
                    .addField("imageUrl", String.class)
                    .addField("description", String.class);
        }

        if (oldVersion < 9) {
            RealmObjectSchema type = realm.getSchema().get("MonthStats");
            type
                    .addField("unitStatsJson", String.class);
        }

        if (oldVersion < 10) {
            RealmObjectSchema type = realm.getSchema().get("Habit");
            type
                    .addField("miniHabitTarget", int.class);
        }

        if (oldVersion < 11) {
            // requireConsent starts here as a boolean; the < 22 step replaces it with an int
            // column of the same name.
            realm.getSchema().create("AppConfig")
                    .addField("id", int.class)
                    .addField("promotionDate", String.class)
                    .addField("requireConsent", boolean.class)
                    .addField("supportEmail", String.class);
        }

        if (oldVersion < 12) {
            realm.getSchema().create("TimerSession")
                    .addField("type", int.class)
                    .addField("sessionNumber", int.class)
                    .addField("startTimestamp", long.class)
                    .addField("length", long.class)
                    .addField("isExtended", boolean.class)
                    .addField("isCounting", boolean.class);
        }


        if (oldVersion < 13) {
            // Existing User rows get 0 in the two int id fields and null in the two String name
            // fields.
            RealmObjectSchema type = realm.getSchema().get("User");
            type.addField("studentCategoryId", int.class)
            .addField("studentCategoryName", String.class)
            .addField("degreeTypeId", int.class)
            .addField("degreeTypeName", String.class);
        }



        if (oldVersion < 14) {
            // SupportService gets imageUrl and typeTitle in two separate steps. A file at version
            // 13 runs both in one migrate call; a file at version 14 runs only the second.
            RealmObjectSchema type = realm.getSchema().get("SupportService");
            type
                    .addField("imageUrl", String.class);
        }


        if (oldVersion < 15) {
            RealmObjectSchema type = realm.getSchema().get("SupportService");
            type
                    .addField("typeTitle", String.class);
        }

        if (oldVersion < 16) {
            RealmObjectSchema type = realm.getSchema().get("Podcast");
            type
                    .addField("completed", int.class);

        }

        if (oldVersion < 17) {
            // podId is the primary key, so each pod id can appear in at most one CompletedPod row.
            // The class is new and empty, so adding the key cannot run into duplicates.
            realm.getSchema().create("CompletedPod")
                    .addField("podId", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("completed", int.class);
        }

        if (oldVersion < 18) {
            RealmObjectSchema type = realm.getSchema().get("FeedPost");
            type
                    .addField("imageHeight",int.class)
                    .addField("imageWidth",int.class);
        }


        if (oldVersion < 19) {
            // Needs AppConfig from the < 11 step. Like requireConsent, these two booleans are
            // removed and re-added as int in the < 22 step.
            RealmObjectSchema type = realm.getSchema().get("AppConfig");
            type
                    .addField("showTutorial",boolean.class)
                    .addField("showWellbeingOnboarding",boolean.class);
        }



        if (oldVersion < 20) {
            // id takes FieldAttribute.PRIMARY_KEY. The tables from earlier steps (Award, AppConfig,
            // TimerSession) are declared without it.
            RealmObjectSchema wellbeingMenuItem = realm.getSchema().create("WellbeingMenuItem");
            wellbeingMenuItem
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("title", String.class)
                    .addField("subtitle", String.class)
                    .addField("sectionTitle", String.class)
                    .addField("imageURL", String.class)
                    .addField("order", int.class)
                    .addField("podcastID", int.class)
                    .addField("sectionOrder", int.class)
                    .addField("bgImageID", int.class)
                    .addField("updatedAt", Date.class)
                    .addField("createdAt", Date.class);

            RealmObjectSchema wellbeingCategory = realm.getSchema().create("WellbeingCategory");
            wellbeingCategory
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("color", String.class)
                    .addField("name", String.class)
                    .addField("darkColor", String.class)
                    .addField("accessibilityColor", String.class)
                    .addField("accessibilityDarkColor", String.class)
                    .addField("order", int.class)
                    .addField("updatedAt", Date.class)
                    .addField("createdAt", Date.class);
        }


        if (oldVersion < 21) {
            // The schema returned by create is passed straight to addRealmObjectField below, so
            // User links to UserAlert without a lookup by name.
            RealmObjectSchema userAlert = realm.getSchema().create("UserAlert");
            userAlert
                    .addField("alertType", int.class)
                    .addField("title", String.class)
                    .addField("type", String.class)
                    .addField("color", String.class)
                    .addField("message", String.class);

            RealmObjectSchema user = realm.getSchema().get("User");
            // alert and qaAlert are two independent to-one links to the same UserAlert class; each
            // one can point to a different row or be null.
            user
                    .addRealmObjectField("alert", userAlert)
                    .addRealmObjectField("qaAlert", userAlert)
                    .addField("nextEmail", String.class)
                    .addField("canLogout", int.class)
                    .addField("canChangeEmail", int.class);

            RealmObjectSchema habit = realm.getSchema().get("Habit");
            habit
                    .addField("description", String.class);
        }

        if (oldVersion < 22) {
            Log.d("MIGRATION", "adding AppConfig");

            // Redeclares the three AppConfig flags from the < 11 and < 19 steps. Each name goes to
            // removeField first, then is added back as int in place of boolean. removeField comes first because the
            // re-added fields reuse the same names.
            RealmObjectSchema appConfig = realm.getSchema().get("AppConfig");
            // removeField drops the stored values, so after this step existing AppConfig rows hold
            // 0 in all three int fields, whatever the old booleans held.
            appConfig.removeField("requireConsent");
            appConfig.removeField("showTutorial");
            appConfig.removeField("showWellbeingOnboarding");
            appConfig
                    .addField("requireConsent", int.class)
                    .addField("showTutorial", int.class)
                    .addField("showWellbeingOnboarding", int.class);
        }


        // The guards jump from < 22 to < 24: a file stored at version 22 or 23 runs this step and
        // every later one, and none of the earlier ones.
        if (oldVersion < 24) {
            RealmObjectSchema chatFlow = realm.getSchema().create("ChatFlow");
            chatFlow
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("order", int.class)
                    .addField("title", String.class)
                    .addField("subtitle", String.class)
                    .addField("imageUrl", String.class);
        }


        if (oldVersion < 25) {
            // PinnedChatFlow is a separate class from ChatFlow, with its own id primary key, so
            // the same id value can appear once in each.
            RealmObjectSchema pinnedChatFlow = realm.getSchema().create("PinnedChatFlow");
            pinnedChatFlow
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("order", int.class)
                    .addField("title", String.class);
        }


        if (oldVersion < 26) {
            // HabitLog gets the same tiny-habit fields as HabitSchedule in the < 27 step
            // (isTinyHabit, thAnchor, thBehaviour, thCelebration, midTarget, habitGoal), plus
            // planId. The < 28 step then adds tinyHabitDesc to HabitLog only.
            RealmObjectSchema habitLog = realm.getSchema().get("HabitLog");
            habitLog
                    .addField("planId", int.class)
                    .addField("isTinyHabit", int.class)
                    .addField("thAnchor", String.class)
                    .addField("thBehaviour", String.class)
                    .addField("thCelebration", String.class)
                    .addField("midTarget", int.class)
                    .addField("habitGoal", int.class);
        }


        if (oldVersion < 27) {
            RealmObjectSchema habitSchedule = realm.getSchema().get("HabitSchedule");
            habitSchedule
                    .addField("midTarget", int.class)
                    .addField("habitGoal", int.class)
                    .addField("isTinyHabit", int.class)
                    .addField("thAnchor", String.class)
                    .addField("thBehaviour", String.class)
                    .addField("thCelebration", String.class);
        }

        if (oldVersion < 28) {
            RealmObjectSchema habitLog = realm.getSchema().get("HabitLog");
            habitLog.addField("tinyHabitDesc", String.class);
        }


        if (oldVersion < 29) {
            // JournalEntryData is declared before JournalEntry because JournalEntry's "data" link
            // fetches it by name.
            RealmObjectSchema journalEntryData = realm.getSchema().create("JournalEntryData");
            journalEntryData
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("userId", int.class)
                    .addField("emotionId", int.class)
                    .addField("updatedAt", Date.class)
                    .addField("createdAt", Date.class)
                    .addField("note", String.class)
                    .addField("name", String.class)
                    .addField("imageUrl", String.class);

            RealmObjectSchema journalEntry = realm.getSchema().create("JournalEntry");
            // The primary key is itemId. id is an ordinary String column, so the schema does not
            // require its values to be unique.
            journalEntry
                    .addField("itemId", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("typeId", int.class)
                    .addField("imageUrl", String.class)
                    .addField("caption", String.class)
                    .addField("header", String.class)
                    .addField("text", String.class)
                    .addField("id", String.class)
                    .addField("createdAt", Date.class)
                    .addRealmObjectField("data", realm.getSchema().get("JournalEntryData"));
        }

        if (oldVersion < 30) {
            // Extends the JournalEntryData class that the < 29 step created; the < 31 step adds
            // four more String fields to it.
            RealmObjectSchema journalEntryData = realm.getSchema().get("JournalEntryData");
            journalEntryData
                    .addField("podcastNextStepsID",int.class);
        }


        if (oldVersion < 31) {
            RealmObjectSchema journalEntryData = realm.getSchema().get("JournalEntryData");
            journalEntryData
                    .addField("podcastCategoryTitle", String.class)
                    .addField("podcastTitle", String.class)
                    .addField("nextStepsJsonString", String.class)
                    .addField("responseString", String.class);
        }


        if (oldVersion < 32) {
            RealmObjectSchema journalEntry = realm.getSchema().get("JournalEntry");
            // A required long, so existing JournalEntry rows read 0 here until they are written
            // again.
            journalEntry
                    .addField("createdAtInMillis", long.class);
        }

        if (oldVersion < 33) {
            // Uses the same pattern as the < 22 step: removeField on the old name, then re-add it. createdAt
            // goes from Date (< 29 step) to String.
            RealmObjectSchema journalEntry = realm.getSchema().get("JournalEntry");
            journalEntry
                    .removeField("createdAt");


            // Every existing JournalEntry row gets null in the new String column, because the old
            // Date values are gone once the field is removed. createdAtInMillis from the < 32 step
            // is left as it is.
            journalEntry.addField("createdAt", String.class);
        }

        if (oldVersion < 34) {
            RealmObjectSchema user = realm.getSchema().get("User");
            // A required boolean, so existing User rows read false after this step.
            user.addField("completedWellbeingScore", boolean.class);
        }
    }
}
