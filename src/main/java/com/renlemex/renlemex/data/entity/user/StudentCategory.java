package com.renlemex.renlemex.data.entity.user;

/**
 * A student category of the organisation (organisation/getStudentCategories).
 */
public class StudentCategory {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
