package com.selroren.orienteering.bean;

/**
 * Reply body of a successful login.
 */
public class LoginSuccessBean {
    private String phoneNum;
    private String userID;

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getUserID() {
        return userID;
    }
}
