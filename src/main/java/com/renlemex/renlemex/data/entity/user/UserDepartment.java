package com.renlemex.renlemex.data.entity.user;

/**
 * A department of the organisation (organisation/getDepartments).
 */
public class UserDepartment {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
