/*
 * Wraps journal history for one period in a nested data object, with plain getters and setters.
 * The period is given as separate month and year strings, and the history is an array of
 * JournalEntry.
 */
package com.renlemex.renlemex.data.network.json.emotion;

import com.renlemex.renlemex.data.entity.emotion.JournalEntry;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public final class JournalEntriesResponse extends BaseResponse {

    private JournalEntriesData data;

    public final JournalEntriesData getData() {
        return data;
    }

    public final void setData(JournalEntriesData journalEntriesData) {
        this.data = journalEntriesData;
    }

    public static final class JournalEntriesData {

        /**
         * Kept as text rather than a number, so any parsing or range check on month and year is
         * left to the caller.
         */
        private String month;
        /**
         * Stored and returned by reference, and an unset history reads as null rather than as an
         * empty array.
         */
        private JournalEntry[] history;
        private String year;

        public final JournalEntry[] getHistory() {
            return history;
        }

        public final String getMonth() {
            return month;
        }

        public final String getYear() {
            return year;
        }

        public final void setHistory(JournalEntry[] history) {
            this.history = history;
        }

        public final void setMonth(String month) {
            this.month = month;
        }

        public final void setYear(String year) {
            this.year = year;
        }
    }
}
