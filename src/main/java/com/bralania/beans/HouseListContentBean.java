/*
 * Holds six string fields for one entry of a HouseListBean list: TITLE, PRICE, HOUSE_TYPE,
 * BUILD_AREA, BUILD_IMG and ID, each with a getter and setter and no validation.
 */
package com.bralania.beans;

public class HouseListContentBean {
    private String TITLE;
    private String PRICE;
    private String HOUSE_TYPE;
    private String BUILD_AREA;
    private String BUILD_IMG;
    private String ID;
    
    public HouseListContentBean() {

    }

    /**
     * Arguments follow the field order; since all six are strings, swapping two of them compiles
     * and goes unnoticed, so keep TITLE, PRICE, HOUSE_TYPE, BUILD_AREA, BUILD_IMG, ID in that
     * order.
     */
    public HouseListContentBean(String tITLE, String pRICE, String hOUSE_TYPE, String bUILD_AREA, String bUILD_IMG,
            String iD) {
        this.TITLE = tITLE;
        this.PRICE = pRICE;
        this.HOUSE_TYPE = hOUSE_TYPE;
        this.BUILD_AREA = bUILD_AREA;
        this.BUILD_IMG = bUILD_IMG;
        this.ID = iD;
    }
    
    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }

    /**
     * PRICE and BUILD_AREA remain text, so sorting or arithmetic on them needs parsing first;
     * compared as strings, 90 sorts after 100 because the first character 9 is greater than 1.
     */
    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String pRICE) {
        PRICE = pRICE;
    }

    public String getHOUSE_TYPE() {
        return HOUSE_TYPE;
    }

    public void setHOUSE_TYPE(String hOUSE_TYPE) {
        HOUSE_TYPE = hOUSE_TYPE;
    }

    public String getBUILD_AREA() {
        return BUILD_AREA;
    }

    public void setBUILD_AREA(String bUILD_AREA) {
        BUILD_AREA = bUILD_AREA;
    }

    public String getBUILD_IMG() {
        return BUILD_IMG;
    }

    public void setBUILD_IMG(String bUILD_IMG) {
        BUILD_IMG = bUILD_IMG;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    @Override
    public String toString() {
        return "HouseListContentBean [TITLE=" + TITLE + ", PRICE=" + PRICE + ", HOUSE_TYPE=" + HOUSE_TYPE
                + ", BUILD_AREA=" + BUILD_AREA + ", BUILD_IMG=" + BUILD_IMG + ", ID=" + ID + "]";
    }
}
