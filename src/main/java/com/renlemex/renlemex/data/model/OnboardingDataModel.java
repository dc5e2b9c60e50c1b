package com.renlemex.renlemex.data.model;

import androidx.lifecycle.b0;
import androidx.lifecycle.u;

import com.renlemex.renlemex.data.network.json.onboarding.InitialScheduleResponse;
import com.renlemex.renlemex.data.network.json.onboarding.OnboardingRecommendationResponse;

/**
 * The Data Model for holding values in the Onboarding process
 */

public class OnboardingDataModel extends b0 {
    /**
     * Starts at -1 and clear() puts -1 back, unlike the other ids, which start and reset to 0.
     */
    private int userRoleTypeId =-1;
    private boolean termsAccepted = false;
    private boolean contactAgreement = false;
    private String givenName;
    private String familyName;
    /**
     * This holder has no setter, so its value is written through the object getDateOfBirth()
     * returns; the same holds for gender, campusName, courseName and wellbeingStartDate.
     */
    private u<Long> dateOfBirth = new u<>();
    private int genderId;
    private u<String> gender = new u<>();
    private String universityEmail;
    private int campusId;
    private u<String> campusName = new u<>();
    private int courseId;
    private u<String> courseName = new u<>();
    private int yearOfStudy;
    private int courseLength;
    /**
     * These fields are public as well as having accessors, so they can change without going
     * through the setters.
     */
    public int studentCategoryId;
    public u<String> categoryName = new u<>();
    public int departmentId;
    public int degreeTypeId;
    public u<String> departmentName = new u<>();
    public u<String> degreeTypeName = new u<>();
    private u<Long> wellbeingStartDate = new u<>();
    /**
     * Null until setExerciseDays() is called and again after clear(); callers of getExerciseDays()
     * must handle null.
     */
    private int[] exerciseDays = null;
    private boolean isSubmittingInitialSchedule = false;
    private u<InitialScheduleResponse> initialScheduleResponse = new u<>();
    private boolean isGettingRecommendations = false;
    private u<OnboardingRecommendationResponse> onboardingRecommendationResponse = new u<>();

    /**
     * Each holder is replaced by a new instance rather than emptied. Any reference taken from a
     * getter before this call keeps the old object and sees none of the later values, so fetch the
     * holders again afterwards.
     */
    public void clear(){
        this.userRoleTypeId = -1;
        this.termsAccepted = false;
        this.contactAgreement = false;
        this.givenName = null;
        this.familyName = null;
        this.dateOfBirth = new u<>();
        this.genderId = 0;
        this.gender = new u<>();
        this.universityEmail = null;
        this.campusId = 0;
        this.campusName = new u<>();
        this.courseId = 0;
        this.courseName = new u<>();
        this.yearOfStudy = 0;
        this.courseLength = 0;
        this.studentCategoryId = 0;
        this.categoryName = new u<>();
        this.degreeTypeId = 0;
        this.degreeTypeName = new u<>();
        this.wellbeingStartDate = new u<>();
        this.exerciseDays = null;
        this.isSubmittingInitialSchedule = false;
        this.initialScheduleResponse = new u<>();
        this.isGettingRecommendations = false;
        this.onboardingRecommendationResponse = new u<>();
    }

    public int getUserRoleTypeId() {
        return userRoleTypeId;
    }

    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    public boolean isContactAgreement() {
        return contactAgreement;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public u<Long> getDateOfBirth() {
        return dateOfBirth;
    }

    public int getGenderId() {
        return genderId;
    }

    public u<String> getGender() {
        return gender;
    }

    public String getUniversityEmail() {
        return universityEmail;
    }

    public int getCampusId() {
        return campusId;
    }

    public u<String> getCampusName() {
        return campusName;
    }

    public int getCourseId() {
        return courseId;
    }

    public u<String> getCourseName() {
        return courseName;
    }

    public int getYearOfStudy() {
        return yearOfStudy;
    }

    public int getCourseLength() {
        return courseLength;
    }

    public int getStudentCategoryId() {
        return studentCategoryId;
    }

    public u<String> getCategoryName() {
        return categoryName;
    }

    public int getDegreeTypeId() {
        return degreeTypeId;
    }

    public u<String> getDegreeTypeName() {
        return degreeTypeName;
    }

    public u<Long> getWellbeingStartDate() {
        return wellbeingStartDate;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it change this model.
     */
    public int[] getExerciseDays() {
        return exerciseDays;
    }

    public boolean isSubmittingInitialSchedule() {
        return isSubmittingInitialSchedule;
    }

    public u<InitialScheduleResponse> getInitialScheduleResponse() {
        return initialScheduleResponse;
    }

    public boolean isGettingRecommendations() {
        return isGettingRecommendations;
    }

    public u<OnboardingRecommendationResponse> getOnboardingRecommendationResponse() {
        return onboardingRecommendationResponse;
    }


    public void setUserRoleTypeId(int userRoleTypeId) {
        this.userRoleTypeId = userRoleTypeId;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public void setContactAgreement(boolean contactAgreement) {
        this.contactAgreement = contactAgreement;
    }


    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setGenderId(int genderId) {
        this.genderId = genderId;
    }

    public void setUniversityEmail(String universityEmail) {
        this.universityEmail = universityEmail;
    }

    public void setCampusId(int campusId) {
        this.campusId = campusId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setYearOfStudy(int yearOfStudy) {
        this.yearOfStudy = yearOfStudy;
    }

    public void setCourseLength(int courseLength) {
        this.courseLength = courseLength;
    }

    public void setStudentCategoryId(int studentCategoryId) {
        this.studentCategoryId = studentCategoryId;
    }

    /**
     * Stores the given holder in place of the current one; references taken earlier from
     * getCategoryName() stay on the old instance.
     */
    public void setCategoryName(u<String> categoryName) {
        this.categoryName = categoryName;
    }

    public void setDegreeTypeId(int degreeTypeId) {
        this.degreeTypeId = degreeTypeId;
    }

    public void setDegreeTypeName(u<String> degreeTypeName) {
        this.degreeTypeName = degreeTypeName;
    }

    /**
     * Keeps the caller's array, not a copy.
     */
    public void setExerciseDays(int[] exerciseDays) {
        this.exerciseDays = exerciseDays;
    }

    /**
     * A plain flag; this class only stores it and notifies no one.
     */
    public void setSubmittingInitialSchedule(boolean submittingInitialSchedule) {
        isSubmittingInitialSchedule = submittingInitialSchedule;
    }

    public void setInitialScheduleResponse(u<InitialScheduleResponse> initialScheduleResponse) {
        this.initialScheduleResponse = initialScheduleResponse;
    }

    public void setGettingRecommendations(boolean gettingRecommendations) {
        isGettingRecommendations = gettingRecommendations;
    }

    public void setOnboardingRecommendationResponse(u<OnboardingRecommendationResponse> onboardingRecommendationResponse) {
        this.onboardingRecommendationResponse = onboardingRecommendationResponse;
    }
}
