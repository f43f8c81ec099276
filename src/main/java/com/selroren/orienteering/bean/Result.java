/*
 * Data holder for a server reply with a key value, message, refresh type and success flag. success
 * is a String rather than a boolean, so callers compare it as text.
 */
package com.selroren.orienteering.bean;

public class Result {
    private String keyvalue;
    private String message;
    private String refreshtype;
    private String success;

    public String getKeyvalue() {
        return keyvalue;
    }

    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRefreshtype() {
        return refreshtype;
    }

    public void setRefreshtype(String refreshtype) {
        this.refreshtype = refreshtype;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
