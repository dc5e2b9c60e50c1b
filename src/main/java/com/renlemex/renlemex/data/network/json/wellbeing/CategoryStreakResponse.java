/*
 * Holds a server reply whose data object wraps an array of CategoryStreak entries. The common
 * response fields come from BaseResponse, and both levels expose plain getters and setters.
 */
package com.renlemex.renlemex.data.network.json.wellbeing;

import com.renlemex.renlemex.data.entity.wellbeing.CategoryStreak;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public final class CategoryStreakResponse extends BaseResponse {
    public final static class Streaks {
        /**
         * Stays null until it is set, which is different from an empty array of streaks.
         */
        private CategoryStreak[] streaks;

        public final CategoryStreak[] getStreaks() {
            return streaks;
        }

        public final void setStreaks(CategoryStreak[] streaks) {
            this.streaks = streaks;
        }
    }

    private Streaks data;

    public final Streaks getData() {
        return data;
    }

    public final void setData(Streaks data) {
        this.data = data;
    }
}
