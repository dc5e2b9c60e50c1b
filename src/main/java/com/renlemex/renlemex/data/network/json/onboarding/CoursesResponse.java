/*
 * Lists the courses under data.courses of the shared envelope; the array is handed out as stored
 * and stays null when the JSON lacks it.
 */
package com.renlemex.renlemex.data.network.json.onboarding;

import com.renlemex.renlemex.data.entity.user.Course;
import com.renlemex.renlemex.data.network.json.BaseResponse;

public class CoursesResponse extends BaseResponse {

    private CoursesData data;

    public CoursesData getData() {
        return data;
    }

    public static class CoursesData {
        private Course[] courses;

        public Course[] getCourses() {
            return courses;
        }
    }
}
