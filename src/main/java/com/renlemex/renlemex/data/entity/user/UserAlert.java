package com.renlemex.renlemex.data.entity.user;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A notice for the user (User.alert or User.qaAlert). UserUtil stores each with alertType 1 (the
 * general alert) or 2 (the Q&A alert) and picks them back out by that value, so the type is the
 * key of the stored row. type tells what the alert asks for: "provideEmail" or "verifyEmail".
 */
public class UserAlert extends RealmObject {

    @PrimaryKey
    private int alertType;
    private String title;
    private String type;
    private String color;
    private String message;

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
