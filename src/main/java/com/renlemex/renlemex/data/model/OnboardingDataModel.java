/*
 * Holds the answers a user gives across the onboarding steps in one ViewModel, so that separate
 * screens sharing it read and write the same values. Identifiers, flags and typed text are plain
 * fields, while dates, display names and the two server responses are wrapped in MutableLiveData
 * so observers can react when a value is set. Request-progress flags sit beside the responses they
 * relate to. clear() returns every field to its starting value and swaps each MutableLiveData for
 * a new empty instance, so references obtained before the reset no longer point at the held data.
 */
package com.renlemex.renlemex.data.model;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.renlemex.renlemex.data.network.json.onboarding.InitialScheduleResponse;
import com.renlemex.renlemex.data.network.json.onboarding.OnboardingRecommendationResponse;

/**
 * The Data Model for holding values in the Onboarding process
 */

public class OnboardingDataModel extends ViewModel {
    /**
     * Starts at -1 rather than 0, unlike the other ids, and clear() puts it back to -1, so -1 is
     * what is read back before setUserRoleTypeId is called.
     */
    private int userRoleTypeId =-1;
    private boolean termsAccepted = false;
    private boolean contactAgreement = false;
    private String givenName;
    private String familyName;
    /**
     * No setter takes a Long here, so callers set the date with setValue or postValue on the
     * object returned by getDateOfBirth; gender, campusName, courseName and wellbeingStartDate
     * work the same way.
     */
    private MutableLiveData<Long> dateOfBirth = new MutableLiveData<>();
    private int genderId;
    private MutableLiveData<String> gender = new MutableLiveData<>();
    private String universityEmail;
    private int campusId;
    private MutableLiveData<String> campusName = new MutableLiveData<>();
    private int courseId;
    private MutableLiveData<String> courseName = new MutableLiveData<>();
    private int yearOfStudy;
    private int courseLength;
    /**
     * Unlike the surrounding private fields, this group from studentCategoryId to degreeTypeName
     * is public, and departmentId and departmentName have no accessor methods, so they can be read
     * or written only through the fields.
     */
    public int studentCategoryId;
    public MutableLiveData<String> categoryName = new MutableLiveData<>();
    public int departmentId;
    public int degreeTypeId;
    public MutableLiveData<String> departmentName = new MutableLiveData<>();
    public MutableLiveData<String> degreeTypeName = new MutableLiveData<>();
    private MutableLiveData<Long> wellbeingStartDate = new MutableLiveData<>();
    /**
     * Null means no exercise days were supplied. The array is stored and returned by reference, so
     * later changes the caller makes to the array it passed are visible here.
     */
    private int[] exerciseDays = null;
    /**
     * The progress flags are plain booleans, not LiveData, so nothing is notified when they change
     * and readers have to check them through isSubmittingInitialSchedule or
     * isGettingRecommendations.
     */
    private boolean isSubmittingInitialSchedule = false;
    private MutableLiveData<InitialScheduleResponse> initialScheduleResponse = new MutableLiveData<>();
    private boolean isGettingRecommendations = false;
    private MutableLiveData<OnboardingRecommendationResponse> onboardingRecommendationResponse = new MutableLiveData<>();

    /**
     * Restores the values the field initialisers give, with ids back to 0 except userRoleTypeId,
     * which returns to -1. An observer attached to a LiveData obtained before this call stays on
     * the discarded instance and sees no later values, so it has to fetch the new instance through
     * the getter again.
     */
    public void clear(){
        this.userRoleTypeId = -1;
        this.termsAccepted = false;
        this.contactAgreement = false;
        this.givenName = null;
        this.familyName = null;
        this.dateOfBirth = new MutableLiveData<>();
        this.genderId = 0;
        this.gender = new MutableLiveData<>();
        this.universityEmail = null;
        this.campusId = 0;
        this.campusName = new MutableLiveData<>();
        this.courseId = 0;
        this.courseName = new MutableLiveData<>();
        this.yearOfStudy = 0;
        this.courseLength = 0;
        this.studentCategoryId = 0;
        this.categoryName = new MutableLiveData<>();
        this.departmentId = 0;
        this.departmentName = new MutableLiveData<>();
        this.degreeTypeId = 0;
        this.degreeTypeName = new MutableLiveData<>();
        this.wellbeingStartDate = new MutableLiveData<>();
        this.exerciseDays = null;
        this.isSubmittingInitialSchedule = false;
        this.initialScheduleResponse = new MutableLiveData<>();
        this.isGettingRecommendations = false;
        this.onboardingRecommendationResponse = new MutableLiveData<>();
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

    /**
     * Returns the live object itself rather than its value, so the caller both observes and sets
     * the date through it.
     */
    public MutableLiveData<Long> getDateOfBirth() {
        return dateOfBirth;
    }

    public int getGenderId() {
        return genderId;
    }

    public MutableLiveData<String> getGender() {
        return gender;
    }

    public String getUniversityEmail() {
        return universityEmail;
    }

    public int getCampusId() {
        return campusId;
    }

    public MutableLiveData<String> getCampusName() {
        return campusName;
    }

    public int getCourseId() {
        return courseId;
    }

    public MutableLiveData<String> getCourseName() {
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

    public MutableLiveData<String> getCategoryName() {
        return categoryName;
    }

    public int getDegreeTypeId() {
        return degreeTypeId;
    }

    public MutableLiveData<String> getDegreeTypeName() {
        return degreeTypeName;
    }

    public MutableLiveData<Long> getWellbeingStartDate() {
        return wellbeingStartDate;
    }

    /**
     * Returns null when no days have been set or after clear().
     */
    public int[] getExerciseDays() {
        return exerciseDays;
    }

    public boolean isSubmittingInitialSchedule() {
        return isSubmittingInitialSchedule;
    }

    public MutableLiveData<InitialScheduleResponse> getInitialScheduleResponse() {
        return initialScheduleResponse;
    }

    public boolean isGettingRecommendations() {
        return isGettingRecommendations;
    }

    public MutableLiveData<OnboardingRecommendationResponse> getOnboardingRecommendationResponse() {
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
     * Replaces the whole LiveData object instead of its value; observers on the previous instance
     * are not carried over, unlike calling setValue on the object from getCategoryName.
     */
    public void setCategoryName(MutableLiveData<String> categoryName) {
        this.categoryName = categoryName;
    }

    public void setDegreeTypeId(int degreeTypeId) {
        this.degreeTypeId = degreeTypeId;
    }

    public void setDegreeTypeName(MutableLiveData<String> degreeTypeName) {
        this.degreeTypeName = degreeTypeName;
    }

    public void setExerciseDays(int[] exerciseDays) {
        this.exerciseDays = exerciseDays;
    }

    public void setSubmittingInitialSchedule(boolean submittingInitialSchedule) {
        isSubmittingInitialSchedule = submittingInitialSchedule;
    }

    /**
     * Swaps the response container in the same way, so an observer must attach to the object
     * passed here or re-read it with getInitialScheduleResponse after the call.
     */
    public void setInitialScheduleResponse(MutableLiveData<InitialScheduleResponse> initialScheduleResponse) {
        this.initialScheduleResponse = initialScheduleResponse;
    }

    public void setGettingRecommendations(boolean gettingRecommendations) {
        isGettingRecommendations = gettingRecommendations;
    }

    public void setOnboardingRecommendationResponse(MutableLiveData<OnboardingRecommendationResponse> onboardingRecommendationResponse) {
        this.onboardingRecommendationResponse = onboardingRecommendationResponse;
    }
}
