/*
 * A plain holder that pairs an integer error id with its message text, set and read only through
 * its accessors.
 */
package com.valdalia.beepme;

public class Error_android {
    private int error_id;
    private String errormessage;

    public int geterror_id() {
        return error_id;
    }

    public void seterror_id(int id) {
        this.error_id = id;
    }
    public String geterrormessage() {
        return errormessage;
    }

    public void seterrormessage(String errormessage) {
        this.errormessage = errormessage;
    }

}
