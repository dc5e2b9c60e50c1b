package com.renlemex.renlemex.data.entity.user;

/**
 * A kind of user the app knows (user/getRoleTypes). The screens decide what to ask for by the role
 * id: 1 student, 2 staff, 3 researcher, 4 applicant (course still to start).
 */
public class UserRoleType {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Fixed English name of a role id, for analytics. Unknown ids give "Unknown".
     */
    public static String getRoleName(int roleId) {
        switch (roleId) {
            case 1:
                return "Student";
            case 2:
                return "Staff";
            case 3:
                return "Researcher";
            case 4:
                return "Applicant";
        }
        return "Unknown";
    }
}
