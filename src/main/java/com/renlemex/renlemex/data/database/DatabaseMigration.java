package com.renlemex.renlemex.data.database;

import android.util.Log;

import io.realm.b0;
import io.realm.f_2;
import io.realm.g0;
import io.realm.h_2;

import java.util.Date;

/**
 * Schema migration steps. Each block is keyed on oldVersion only, so a store several versions
 * behind runs every later block in source order. newVersion is only logged.
 */
public class DatabaseMigration implements b0 {
    @Override
    public void migrate(f_2 realm, long oldVersion, long newVersion) {
        Log.d("REALM_MIGRATION", "Migrate oldVersion: " + oldVersion + " :: newVersion: " + newVersion);

        // New steps go at the end with the next threshold. A step may use names from any earlier
        // block, because those blocks ran either earlier in this call or in a previous migration.
        if (oldVersion < 2) {
            // Added new boolean variable "visible" to the Habit model
            g0 userSchema = realm.b0().d("Habit");
            userSchema.a("visible", Boolean.class);
        }


        // FeedPost and Habit both get the serviceId and actionTitle pair. Only FeedPost gets
        // imageServiceId.
        if (oldVersion < 3) {
            g0 schemaPost = realm.b0().d("FeedPost");
            schemaPost
                    .a("serviceId", Integer.class)
                    .a("actionTitle", String.class)
                    .a("imageServiceId", Integer.class);

            g0 schemaHabit = realm.b0().d("Habit");
            schemaHabit
                    .a("serviceId", Integer.class)
                    .a("actionTitle", String.class);
        }


        if (oldVersion < 4) {

            // ChallengeDescription is declared first because the Challenge part of this step
            // fetches it by name and links it as "desc".
            realm.b0().c("ChallengeDescription")
                    .a("styleString", String.class)
                    .a("elementsString", String.class);


            // This field list matches the fields of the Challenge entity. Challenge's parcel code
            // is kept separately, so a field added here must also be handled there.
            g0 schema = realm.b0().c("Challenge")
                    .a("id", int.class)
                    .a("title", String.class)
                    .a("target", int.class)
                    .a("unitId", int.class)
                    .a("startDate", String.class)
                    .a("endDate", String.class)
                    .a("typeId", int.class)
                    .a("habitId", int.class)
                    .a("habitGroupId", int.class)
                    .a("categoryId", int.class)
                    .a("completed", int.class)
                    .a("updatedAt", String.class)
                    .a("createdAt", String.class)
                    .a("unitName", String.class)
                    .a("unitNamePlural", String.class)
                    .a("typeName", String.class)
                    .a("usersCount", int.class)
                    .a("isUser", int.class)
                    .a("totalContribution", int.class)
                    .a("userContribution", int.class)
                    .a("userContributionCount", int.class)
                    .a("canLeave", int.class)
                    .a("canJoin", int.class)
                    .a("imageUrl", String.class)
                    .a("todayCompleted", int.class);

            // This fetch comes after both declarations, so it returns the ChallengeDescription
            // declared at the top of this step.
            g0 descriptionSchema = realm.b0().d("ChallengeDescription");
            schema.b("desc", descriptionSchema);
        }

        if (oldVersion < 5) {
            g0 type = realm.b0().d("HabitLog");
            type.a("units",int.class);
        }

        if (oldVersion < 6) {
            g0 type = realm.b0().d("Habit");
            type
                    .a("unitName",String.class)
                    .a("unitNamePlural",String.class)
                    .a("secondaryUnitName",String.class)
                    .a("secondaryUnitNamePlural",String.class);

        }

        if (oldVersion < 7) {
            g0 type = realm.b0().d("Habit");
            type
                    .a("unitId",int.class)
                    .a("maxUnitValue",int.class)
                    .a("unitDisplayName",String.class)
                    .a("unitDisplayNamePlural",String.class)
                    .a("secondaryUnitId",int.class)
                    .a("ratio", double.class);
        }

        if (oldVersion < 8) {
            realm.b0().c("Award")
                    .a("id", int.class)
                    .a("name", String.class)
                    .a("typeId", int.class)
                    .a("categoryId", int.class)
                    .a("habitId", int.class)
                    .a("challengeId", int.class)
                    .a("date", String.class)
                    .a("daysInRow", int.class)
                    .a("active", int.class)
                    .a("challengeTitle", String.class)
                    .a("habitName", String.class)
                    .a("participantsCount", int.class)
                    .a("createdAt", String.class)
                    .a("awardId", int.class)
                    .a("imageUrl", String.class)
                    .a("description", String.class);
        }

        if (oldVersion < 9) {
            g0 type = realm.b0().d("MonthStats");
            type
                    .a("unitStatsJson", String.class);
        }

        if (oldVersion < 10) {
            g0 type = realm.b0().d("Habit");
            type
                    .a("miniHabitTarget", int.class);
        }

        if (oldVersion < 11) {
            realm.b0().c("AppConfig")
                    .a("id", int.class)
                    .a("promotionDate", String.class)
                    .a("requireConsent", boolean.class)
                    .a("supportEmail", String.class);
        }

        if (oldVersion < 12) {
            realm.b0().c("TimerSession")
                    .a("type", int.class)
                    .a("sessionNumber", int.class)
                    .a("startTimestamp", long.class)
                    .a("length", long.class)
                    .a("isExtended", boolean.class)
                    .a("isCounting", boolean.class);
        }


        if (oldVersion < 13) {
            g0 type = realm.b0().d("User");
            type.a("studentCategoryId", int.class)
            .a("studentCategoryName", String.class)
            .a("degreeTypeId", int.class)
            .a("degreeTypeName", String.class);
        }



        if (oldVersion < 14) {
            g0 type = realm.b0().d("SupportService");
            type
                    .a("imageUrl", String.class);
        }


        if (oldVersion < 15) {
            g0 type = realm.b0().d("SupportService");
            type
                    .a("typeTitle", String.class);
        }

        if (oldVersion < 16) {
            g0 type = realm.b0().d("Podcast");
            type
                    .a("completed", int.class);

        }

        if (oldVersion < 17) {
            realm.b0().c("CompletedPod")
                    .a("podId", int.class)
                    .a("completed", int.class);
        }

        if (oldVersion < 18) {
            g0 type = realm.b0().d("FeedPost");
            type
                    .a("imageHeight",int.class)
                    .a("imageWidth",int.class);
        }


        if (oldVersion < 19) {
            g0 type = realm.b0().d("AppConfig");
            type
                    .a("showTutorial",boolean.class)
                    .a("showWellbeingOnboarding",boolean.class);
        }



        if (oldVersion < 20) {
            // id takes h_2.PRIMARY_KEY. The tables from earlier steps (Award, AppConfig,
            // TimerSession, CompletedPod) are declared without it.
            g0 wellbeingMenuItem = realm.b0().c("WellbeingMenuItem");
            wellbeingMenuItem
                    .a("id", int.class, h_2.PRIMARY_KEY)
                    .a("title", String.class)
                    .a("subtitle", String.class)
                    .a("sectionTitle", String.class)
                    .a("imageURL", String.class)
                    .a("order", int.class)
                    .a("podcastID", int.class)
                    .a("sectionOrder", int.class)
                    .a("bgImageID", int.class)
                    .a("updatedAt", Date.class)
                    .a("createdAt", Date.class);

            g0 wellbeingCategory = realm.b0().c("WellbeingCategory");
            wellbeingCategory
                    .a("id", int.class, h_2.PRIMARY_KEY)
                    .a("color", String.class)
                    .a("name", String.class)
                    .a("darkColor", String.class)
                    .a("accessibilityColor", String.class)
                    .a("accessibilityDarkColor", String.class)
                    .a("order", int.class)
                    .a("updatedAt", Date.class)
                    .a("createdAt", Date.class);
        }


        if (oldVersion < 21) {
            g0 userAlert = realm.b0().c("UserAlert");
            userAlert
                    .a("alertType", int.class)
                    .a("title", String.class)
                    .a("type", String.class)
                    .a("color", String.class)
                    .a("message", String.class);

            // "alert" and "qaAlert" both link to the UserAlert declared just above, so UserAlert
            // has to come first in this step.
            g0 user = realm.b0().d("User");
            user
                    .b("alert", userAlert)
                    .b("qaAlert", userAlert)
                    .a("nextEmail", String.class)
                    .a("canLogout", int.class)
                    .a("canChangeEmail", int.class);

            g0 habit = realm.b0().d("Habit");
            habit
                    .a("description", String.class);
        }

        if (oldVersion < 22) {
            Log.d("MIGRATION", "adding AppConfig");

            // Redeclares the three AppConfig flags from the < 11 and < 19 steps. Each name goes to
            // k first, then is added back as int in place of boolean. k comes first because the
            // re-added fields reuse the same names.
            g0 appConfig = realm.b0().d("AppConfig");
            appConfig.k("requireConsent");
            appConfig.k("showTutorial");
            appConfig.k("showWellbeingOnboarding");
            appConfig
                    .a("requireConsent", int.class)
                    .a("showTutorial", int.class)
                    .a("showWellbeingOnboarding", int.class);
        }


        // No step is keyed on 23, so a store at 22 goes straight on to this step.
        if (oldVersion < 24) {
            g0 chatFlow = realm.b0().c("ChatFlow");
            chatFlow
                    .a("id", int.class, h_2.PRIMARY_KEY)
                    .a("order", int.class)
                    .a("title", String.class)
                    .a("subtitle", String.class)
                    .a("imageUrl", String.class);
        }


        if (oldVersion < 25) {
            g0 pinnedChatFlow = realm.b0().c("PinnedChatFlow");
            pinnedChatFlow
                    .a("id", int.class, h_2.PRIMARY_KEY)
                    .a("order", int.class)
                    .a("title", String.class);
        }


        if (oldVersion < 26) {
            // HabitSchedule gets the same tiny-habit and target fields in the next step. Only
            // HabitLog gets planId here and tinyHabitDesc in the < 28 step.
            g0 habitLog = realm.b0().d("HabitLog");
            habitLog
                    .a("planId", int.class)
                    .a("isTinyHabit", int.class)
                    .a("thAnchor", String.class)
                    .a("thBehaviour", String.class)
                    .a("thCelebration", String.class)
                    .a("midTarget", int.class)
                    .a("habitGoal", int.class);
        }


        if (oldVersion < 27) {
            g0 habitSchedule = realm.b0().d("HabitSchedule");
            habitSchedule
                    .a("midTarget", int.class)
                    .a("habitGoal", int.class)
                    .a("isTinyHabit", int.class)
                    .a("thAnchor", String.class)
                    .a("thBehaviour", String.class)
                    .a("thCelebration", String.class);
        }

        if (oldVersion < 28) {
            g0 habitLog = realm.b0().d("HabitLog");
            habitLog.a("tinyHabitDesc", String.class);
        }


        if (oldVersion < 29) {
            // JournalEntryData is declared before JournalEntry because JournalEntry's "data" link
            // fetches it by name. JournalEntryData gets no h_2.PRIMARY_KEY.
            g0 journalEntryData = realm.b0().c("JournalEntryData");
            journalEntryData
                    .a("id", int.class)
                    .a("userId", int.class)
                    .a("emotionId", int.class)
                    .a("updatedAt", Date.class)
                    .a("createdAt", Date.class)
                    .a("note", String.class)
                    .a("name", String.class)
                    .a("imageUrl", String.class);

            g0 journalEntry = realm.b0().c("JournalEntry");
            // The key is itemId. The separate "id" field is a String.
            journalEntry
                    .a("itemId", int.class, h_2.PRIMARY_KEY)
                    .a("typeId", int.class)
                    .a("imageUrl", String.class)
                    .a("caption", String.class)
                    .a("header", String.class)
                    .a("text", String.class)
                    .a("id", String.class)
                    .a("createdAt", Date.class)
                    .b("data", realm.b0().d("JournalEntryData"));
        }

        if (oldVersion < 30) {
            // Relies on JournalEntryData from the < 29 step.
            g0 journalEntryData = realm.b0().d("JournalEntryData");
            journalEntryData
                    .a("podcastNextStepsID",int.class);
        }


        if (oldVersion < 31) {
            g0 journalEntryData = realm.b0().d("JournalEntryData");
            journalEntryData
                    .a("podcastCategoryTitle", String.class)
                    .a("podcastTitle", String.class)
                    .a("nextStepsJsonString", String.class)
                    .a("responseString", String.class);
        }


        if (oldVersion < 32) {
            // createdAtInMillis is a long added beside createdAt. createdAt is still a Date here
            // and becomes a String in the next step.
            g0 journalEntry = realm.b0().d("JournalEntry");
            journalEntry
                    .a("createdAtInMillis", long.class);
        }

        if (oldVersion < 33) {
            // Uses the same pattern as the < 22 step: k on the old name, then re-add it. createdAt
            // goes from Date (< 29 step) to String.
            g0 journalEntry = realm.b0().d("JournalEntry");
            journalEntry
                    .k("createdAt");


            journalEntry.a("createdAt", String.class);
        }

        if (oldVersion < 34) {
            g0 user = realm.b0().d("User");
            user.a("completedWellbeingScore", boolean.class);
        }
    }
}
