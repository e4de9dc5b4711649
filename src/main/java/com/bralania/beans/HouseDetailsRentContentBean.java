/*
 * Holds the string fields of one rental detail record plus a list of URL strings kept in the
 * public URLLISTINGS field. Every value is stored as given, with no parsing or checks. The list is
 * reachable both directly through the field and through getUrlLists and setUrlLists. The
 * all-fields constructor assigns the list silently, whereas setUrlLists also writes each URL to
 * standard output. toString covers the nineteen string fields but not the URL list.
 */
package com.bralania.beans;

import java.util.List;

public class HouseDetailsRentContentBean {
    
    /**
     * Public and named differently from its accessors: bean-style tools see the accessor pair as a
     * property called urlLists, while code reading the field directly sees URLLISTINGS; both reach
     * the same list.
     */
    public List<String> URLLISTINGS;
    
    /**
     * The remaining fields are private strings, each with a same-named getter and setter; a value
     * never set stays null.
     */
    private String MOBILE;
    private String TBUILDIMG;
    private String HOUSE_AGE;
    private String HOUSE_TYPE;
    private String HOUSEDESCRIBE;
    private String DIRECTION;
    private String FLOOR_TOP_FLOOR;
    private String PROMULGATOR;
    private String USERIMG;
    private String DISTRICTPRICE;
    private String MODE;
    private String TITLE;
    private String PRICE;
    private String LINKMAN;
    private String REGIONNAME;
    private String BUILD_AREA;
    private String ID;
    private String ADDRESS;
    private String HOUSE_PROP;
    
    /**
     * Leaves every field null, including URLLISTINGS, so getUrlLists returns null until a list is
     * set.
     */
    public HouseDetailsRentContentBean() {

    }

    /**
     * Takes the URL list last, after the nineteen strings in field order; the list reference is
     * stored as is and without the console output that setUrlLists produces.
     */
    public HouseDetailsRentContentBean(String mOBILE, String tBUILDIMG, String hOUSE_AGE, String hOUSE_TYPE,
            String hOUSEDESCRIBE, String dIRECTION, String fLOOR_TOP_FLOOR, String pROMULGATOR, String uSERIMG,
            String dISTRICTPRICE, String mODE, String tITLE, String pRICE, String lINKMAN, String rEGIONNAME,
            String bUILD_AREA, String iD, String aDDRESS, String hOUSE_PROP,List<String> urlLists) {
        this.MOBILE = mOBILE;
        this.TBUILDIMG = tBUILDIMG;
        this.HOUSE_AGE = hOUSE_AGE;
        this.HOUSE_TYPE = hOUSE_TYPE;
        this.HOUSEDESCRIBE = hOUSEDESCRIBE;
        this.DIRECTION = dIRECTION;
        this.FLOOR_TOP_FLOOR = fLOOR_TOP_FLOOR;
        this.PROMULGATOR = pROMULGATOR;
        this.USERIMG = uSERIMG;
        this.DISTRICTPRICE = dISTRICTPRICE;
        this.MODE = mODE;
        this.TITLE = tITLE;
        this.PRICE = pRICE;
        this.LINKMAN = lINKMAN;
        this.REGIONNAME = rEGIONNAME;
        this.BUILD_AREA = bUILD_AREA;
        this.ID = iD;
        this.ADDRESS = aDDRESS;
        this.HOUSE_PROP = hOUSE_PROP;
        this.URLLISTINGS = urlLists;
    }

    /**
     * Assigns the field first and then loops over the list, printing each URL with the prefix
     * url---++ to standard output; an empty list prints nothing, and a null list throws
     * NullPointerException from the loop after the field has already been set to null.
     */
    public  void setUrlLists(List<String> urlLists){
        this.URLLISTINGS = urlLists;
        for(String url : urlLists){
            System.out.println("url---++"+url);
        }
    }
    
    /**
     * Returns the stored list itself, so changes made by the caller alter this object's
     * URLLISTINGS.
     */
    public List<String> getUrlLists() {
        return URLLISTINGS;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String mOBILE) {
        MOBILE = mOBILE;
    }

    public String getTBUILDIMG() {
        return TBUILDIMG;
    }

    public void setTBUILDIMG(String tBUILDIMG) {
        TBUILDIMG = tBUILDIMG;
    }

    public String getHOUSE_AGE() {
        return HOUSE_AGE;
    }

    public void setHOUSE_AGE(String hOUSE_AGE) {
        HOUSE_AGE = hOUSE_AGE;
    }

    public String getHOUSE_TYPE() {
        return HOUSE_TYPE;
    }

    public void setHOUSE_TYPE(String hOUSE_TYPE) {
        HOUSE_TYPE = hOUSE_TYPE;
    }

    public String getHOUSEDESCRIBE() {
        return HOUSEDESCRIBE;
    }

    public void setHOUSEDESCRIBE(String hOUSEDESCRIBE) {
        HOUSEDESCRIBE = hOUSEDESCRIBE;
    }

    public String getDIRECTION() {
        return DIRECTION;
    }

    public void setDIRECTION(String dIRECTION) {
        DIRECTION = dIRECTION;
    }

    public String getFLOOR_TOP_FLOOR() {
        return FLOOR_TOP_FLOOR;
    }

    public void setFLOOR_TOP_FLOOR(String fLOOR_TOP_FLOOR) {
        FLOOR_TOP_FLOOR = fLOOR_TOP_FLOOR;
    }

    public String getPROMULGATOR() {
        return PROMULGATOR;
    }

    public void setPROMULGATOR(String pROMULGATOR) {
        PROMULGATOR = pROMULGATOR;
    }

    public String getUSERIMG() {
        return USERIMG;
    }

    public void setUSERIMG(String uSERIMG) {
        USERIMG = uSERIMG;
    }

    public String getDISTRICTPRICE() {
        return DISTRICTPRICE;
    }

    public void setDISTRICTPRICE(String dISTRICTPRICE) {
        DISTRICTPRICE = dISTRICTPRICE;
    }

    public String getMODE() {
        return MODE;
    }

    public void setMODE(String mODE) {
        MODE = mODE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String pRICE) {
        PRICE = pRICE;
    }

    public String getLINKMAN() {
        return LINKMAN;
    }

    public void setLINKMAN(String lINKMAN) {
        LINKMAN = lINKMAN;
    }

    public String getREGIONNAME() {
        return REGIONNAME;
    }

    public void setREGIONNAME(String rEGIONNAME) {
        REGIONNAME = rEGIONNAME;
    }

    public String getBUILD_AREA() {
        return BUILD_AREA;
    }

    public void setBUILD_AREA(String bUILD_AREA) {
        BUILD_AREA = bUILD_AREA;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String aDDRESS) {
        ADDRESS = aDDRESS;
    }



    public String getHOUSE_PROP() {
        return HOUSE_PROP;
    }

    public void setHOUSE_PROP(String hOUSE_PROP) {
        HOUSE_PROP = hOUSE_PROP;
    }


    /**
     * The URL list is left out of this text, so two objects differing only in their URLs print
     * alike.
     */
    @Override
    public String toString() {
        return "HouseDetailsRentContentBean [MOBILE=" + MOBILE + ", TBUILDIMG=" + TBUILDIMG + ", HOUSE_AGE=" + HOUSE_AGE
                + ", HOUSE_TYPE=" + HOUSE_TYPE + ", HOUSEDESCRIBE=" + HOUSEDESCRIBE + ", DIRECTION=" + DIRECTION
                + ", FLOOR_TOP_FLOOR=" + FLOOR_TOP_FLOOR + ", PROMULGATOR=" + PROMULGATOR + ", USERIMG=" + USERIMG
                + ", DISTRICTPRICE=" + DISTRICTPRICE + ", MODE=" + MODE + ", TITLE=" + TITLE + ", PRICE=" + PRICE
                + ", LINKMAN=" + LINKMAN + ", REGIONNAME=" + REGIONNAME + ", BUILD_AREA=" + BUILD_AREA + ", ID=" + ID
                + ", ADDRESS=" + ADDRESS + ", HOUSE_PROP=" + HOUSE_PROP + "]";
    }
}
