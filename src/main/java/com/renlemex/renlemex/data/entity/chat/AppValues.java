/*
 * Holds the chat context handed between Android components: a habit id, a trigger id and a chat
 * state, each starting at -1. All three travel as ints in a Parcel, in the same order in
 * writeToParcel and the Parcel constructor. The nested Triggers and ChatStates classes only hold
 * named int constants; the setters accept any int.
 */
package com.renlemex.renlemex.data.entity.chat;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppValues implements Parcelable {

    /**
     * Built through the constructor that takes a DefaultConstructorMarker, which it ignores. The
     * no-argument constructor is private, so that constructor is the only way to create a CREATOR
     * from outside.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    /**
     * Starts at -1 and keeps that value until setHabitID or a Parcel supplies another.
     */
    private int habitID = -1;

    private int triggerID = -1;

    public final int getHabitID() {
        return this.habitID;
    }

    public final int getTriggerID() {
        return this.triggerID;
    }

    public final int getChatState() { return this.chatState; }

    public final void setHabitID(int habitID) {
        this.habitID = habitID;
    }

    public final void setTriggerID(int triggerID) {
        this.triggerID = triggerID;
    }

    public final void setChatState(int state) { this.chatState = state; }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class CREATOR implements Parcelable.Creator<AppValues> {

        @Override
        public AppValues createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new AppValues(parcel);
        }

        @Override
        public AppValues[] newArray(int size) {
            return new AppValues[size];
        }

        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }
    }

    public AppValues() {
    }

    /**
     * Reads habitID, then triggerID, then chatState, matching the write order. this() runs first,
     * but all three initial values are then overwritten.
     */
    public AppValues(Parcel parcel) {
        this();
        // Throws if parcel is null, before anything is read.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.habitID = parcel.readInt();
        this.triggerID = parcel.readInt();
        this.chatState = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.habitID);
        parcel.writeInt(this.triggerID);
        parcel.writeInt(this.chatState);
    }

    /**
     * Defaults to -1, which lies outside the 0 to 4 range of ChatStates, so an unset state equals
     * none of those constants.
     */
    private int chatState = -1;

    /**
     * Trigger codes run from 1 to 5. None of them is -1, so a fresh AppValues matches no trigger.
     */
    public static final class Triggers {

        public static final Companion Companion = new Companion(null);
        public static final int TRIGGER_INITIAL = 1;
        public static final int TRIGGER_APP_REOPEN = 2;
        public static final int TRIGGER_HABIT_SCHEDULE = 3;
        public static final int TRIGGER_TINY_HABIT = 4;
        public static final int TRIGGER_HABIT_GOALS = 5;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * State codes run from 0 to 4. RULE_CONTINUE_FROM_PAUSE is 0, which is the int default, not
     * the -1 this class starts with.
     */
    public static final class ChatStates {
        public static final Companion Companion = new Companion(null);
        public static final int RULE_CONTINUE_FROM_PAUSE = 0;
        public static final int RULE_START_INITIAL = 1;
        public static final int RULE_START_REGISTRATION = 2;
        public static final int RULE_ENDED = 3;
        public static final int RULE_START_NEW_CHAT = 4;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }
}
