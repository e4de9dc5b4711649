/*
 * Holds six user strings, TRUENAME, USERNAME, IMG, CITYNAME, EMAIL and ID, each stored and
 * returned as is with no format checks, for example on EMAIL.
 */
package com.bralania.beans;

public class LoginContentBean {
    private String TRUENAME;
    private String USERNAME;
    private String IMG;
    private String CITYNAME;
    private String EMAIL;
    private String ID;
    
    /**
     * Leaves all six fields null until setters run.
     */
    public LoginContentBean() {

    }

    /**
     * All six arguments are strings in field order, so a misordered call such as swapping USERNAME
     * and TRUENAME compiles and silently stores the wrong values.
     */
    public LoginContentBean(String tRUENAME, String uSERNAME, String iMG, String cITYNAME, String eMAIL, String iD) {
        this.TRUENAME = tRUENAME;
        this.USERNAME = uSERNAME;
        this.IMG = iMG;
        this.CITYNAME = cITYNAME;
        this.EMAIL = eMAIL;
        this.ID = iD;
    }

    public String getTRUENAME() {
        return TRUENAME;
    }

    public void setTRUENAME(String tRUENAME) {
        TRUENAME = tRUENAME;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String uSERNAME) {
        USERNAME = uSERNAME;
    }

    public String getIMG() {
        return IMG;
    }

    public void setIMG(String iMG) {
        IMG = iMG;
    }

    public String getCITYNAME() {
        return CITYNAME;
    }

    public void setCITYNAME(String cITYNAME) {
        CITYNAME = cITYNAME;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String eMAIL) {
        EMAIL = eMAIL;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    /**
     * Every field, EMAIL included, appears in this text, so logging the object writes all of them
     * out.
     */
    @Override
    public String toString() {
        return "LoginContentBean [TRUENAME=" + TRUENAME + ", USERNAME=" + USERNAME + ", IMG=" + IMG + ", CITYNAME="
                + CITYNAME + ", EMAIL=" + EMAIL + ", ID=" + ID + "]";
    }
}
