/*
 * Plain holder for six values: a since date kept as an unparsed string and five ints. Setters
 * store their argument as given, with no checks, so the int fields are 0 and sincedate is null
 * until set.
 */
package com.valdalia.beepme;

public class Rules {
    /**
     * Stored as the string it was given; nothing here parses or validates its format.
     */
    private String sincedate;
    private int days;
    private int beeps;
    private int isactive;
    private int done;
    private int isgoingon;

    public String getSincedate() {
        return sincedate;
    }

    public void setSincedate(String sincedate) {
        this.sincedate = sincedate;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getBeeps() {
        return beeps;
    }

    public void setBeeps(int beeps) {
        this.beeps = beeps;
    }

    public int getIsactive() {
        return isactive;
    }

    public void setIsactive(int isactive) {
        this.isactive = isactive;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getIsgoingon() {
        return isgoingon;
    }

    public void setIsgoingon(int isgoingon) {
        this.isgoingon = isgoingon;
    }
}
