package com.renlemex.renlemex.data.entity.user;

/**
 * A degree type of the organisation (organisation/getDegreeTypes).
 */
public class DegreeType {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
