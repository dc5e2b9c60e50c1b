/*
 * Carries the signed-in user's profile as a Realm object keyed by id and filled from JSON, where
 * SerializedName maps the server's ID-spelled keys onto camelCase fields. Most choices come as an
 * id and name pair (gender, campus, course, department, student category, degree type), so the
 * name can be shown without a lookup. Several flags are ints: canLogout and canChangeEmail are
 * read as booleans that are true only for 1, while the other int flags are returned raw. The two
 * UserAlert fields are Realm links to separately stored alert rows.
 */
package com.renlemex.renlemex.data.entity.user;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The signed-in user, as returned by user/getMe, user/register and user/update. One row is kept
 * in Realm (UserUtil.replaceUser). Ids use the server's "ID" spelling in JSON.
 */
public class User extends RealmObject {

    /**
     * Realm keys the stored row by this id, so two stored users cannot share one.
     */
    @PrimaryKey
    private int id;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Date of birth as "yyyy-MM-dd".
     */
    private String dob;
    /**
     * Filled from "genderID"; when the key is missing the int stays 0.
     */
    @SerializedName("genderID")
    private int genderId;
    private String genderName;
    @SerializedName("roleID")
    private int roleId;
    private String organisationName;
    @SerializedName("campusID")
    private int campusId;
    private String campusName;
    @SerializedName("courseID")
    private int userCourseId;
    private String courseName;
    /**
     * Start year and course length are plain ints with no range check here, 0 when the JSON omits
     * them.
     */
    private int courseStartYear;
    private int courseLength;
    @SerializedName("departmentID")
    private int departmentId;
    private String departmentName;
    @SerializedName("studentCategoryID")
    private int studentCategoryId;
    private String studentCategoryName;
    @SerializedName("degreeTypeID")
    private int degreeTypeId;
    private String degreeTypeName;
    /**
     * A real boolean in JSON, unlike the 0/1 int flags further down.
     */
    private boolean emailValidated;
    /**
     * 1 when the user agreed to be contacted by email.
     */
    private int contactPermission;
    /**
     * Filled from "profileImageURL"; the Java name uses Url casing.
     */
    @SerializedName("profileImageURL")
    private String profileImageUrl;
    /**
     * Earliest time another verification email may be sent, UTC "yyyy-MM-dd HH:mm:ss".
     */
    private String nextEmail;
    /**
     * canLogout and canChangeEmail are exposed only through canLogout() and canChangeEmail(),
     * which are true for exactly 1, while their setters take the raw int.
     */
    private int canLogout;
    private int canChangeEmail;
    /**
     * onboardingCompleted and qaDisabled are returned as raw ints, so each caller decides which
     * value means set.
     */
    private int onboardingCompleted;
    private int qaDisabled;
    /**
     * A boolean like emailValidated, read and written with isCompletedWellbeingScore and its
     * setter.
     */
    private boolean completedWellbeingScore;
    /**
     * 1 when others may see the user's habit completions (user/updateHabitsPrivacy).
     */
    private int shareHabitCompletion;
    /**
     * The day the account is to be deleted, "yyyy-MM-dd", or null when none is set.
     */
    private String deletionDate;
    /**
     * Realm links to UserAlert rows; on a stored User, setting them, like any setter here, must
     * run inside a Realm write transaction.
     */
    private UserAlert alert;
    private UserAlert qaAlert;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        // Realm does not allow the primary key of an object that is already stored to be changed,
        // so only set this on an object that is not yet stored.
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public int getGenderId() {
        return genderId;
    }

    public void setGenderId(int genderId) {
        this.genderId = genderId;
    }

    public String getGenderName() {
        return genderName;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public int getCampusId() {
        return campusId;
    }

    public void setCampusId(int campusId) {
        this.campusId = campusId;
    }

    public String getCampusName() {
        return campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    public int getUserCourseId() {
        return userCourseId;
    }

    public void setUserCourseId(int userCourseId) {
        this.userCourseId = userCourseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseStartYear() {
        return courseStartYear;
    }

    public void setCourseStartYear(int courseStartYear) {
        this.courseStartYear = courseStartYear;
    }

    public int getCourseLength() {
        return courseLength;
    }

    public void setCourseLength(int courseLength) {
        this.courseLength = courseLength;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getStudentCategoryId() {
        return studentCategoryId;
    }

    public void setStudentCategoryId(int studentCategoryId) {
        this.studentCategoryId = studentCategoryId;
    }

    public String getStudentCategoryName() {
        return studentCategoryName;
    }

    public void setStudentCategoryName(String studentCategoryName) {
        this.studentCategoryName = studentCategoryName;
    }

    public int getDegreeTypeId() {
        return degreeTypeId;
    }

    public void setDegreeTypeId(int degreeTypeId) {
        this.degreeTypeId = degreeTypeId;
    }

    public String getDegreeTypeName() {
        return degreeTypeName;
    }

    public void setDegreeTypeName(String degreeTypeName) {
        this.degreeTypeName = degreeTypeName;
    }

    public boolean isEmailValidated() {
        return emailValidated;
    }

    public void setEmailValidated(boolean emailValidated) {
        this.emailValidated = emailValidated;
    }

    public int getContactPermission() {
        return contactPermission;
    }

    public void setContactPermission(int contactPermission) {
        this.contactPermission = contactPermission;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getNextEmail() {
        return nextEmail;
    }

    public void setNextEmail(String nextEmail) {
        this.nextEmail = nextEmail;
    }

    public boolean canLogout() {
        // True only when the stored int is exactly 1; any other value, including 0 from a missing
        // key, denies logout.
        return canLogout == 1;
    }

    public void setCanLogout(int canLogout) {
        this.canLogout = canLogout;
    }

    public boolean canChangeEmail() {
        // True only for exactly 1, so a missing key (0) reads as not allowed.
        return canChangeEmail == 1;
    }

    public void setCanChangeEmail(int canChangeEmail) {
        this.canChangeEmail = canChangeEmail;
    }

    public int getOnboardingCompleted() {
        return onboardingCompleted;
    }

    public void setOnboardingCompleted(int onboardingCompleted) {
        this.onboardingCompleted = onboardingCompleted;
    }

    public int getQaDisabled() {
        return qaDisabled;
    }

    public void setQaDisabled(int qaDisabled) {
        this.qaDisabled = qaDisabled;
    }

    public boolean isCompletedWellbeingScore() {
        return completedWellbeingScore;
    }

    public int getShareHabitCompletion() {
        // This class has no setter for shareHabitCompletion or deletionDate; both are only filled
        // when the object is built from JSON or copied by Realm.
        return shareHabitCompletion;
    }

    public String getDeletionDate() {
        // Null means no deletion is set; otherwise the string is returned unparsed.
        return deletionDate;
    }

    public void setCompletedWellbeingScore(boolean completedWellbeingScore) {
        // Sits after the other getters but pairs with isCompletedWellbeingScore.
        this.completedWellbeingScore = completedWellbeingScore;
    }

    public UserAlert getAlert() {
        return alert;
    }

    public void setAlert(UserAlert alert) {
        this.alert = alert;
    }

    public UserAlert getQaAlert() {
        return qaAlert;
    }

    public void setQaAlert(UserAlert qaAlert) {
        this.qaAlert = qaAlert;
    }
}
