/*
 * Holds eleven string fields for one entry of a SecondMapBean list, including two separate photo
 * fields, DIS_PHOTO and dis_photo, that differ only in case. Each field has its own getter and
 * setter, and the constructor takes all eleven in declaration order. Values are stored exactly as
 * given, with no parsing of the BAIDU_LNG and BAIDU_LAT strings or of the price and count strings.
 */
package com.bralania.beans;

public class SecondMapContentBean {
    /**
     * DIS_PHOTO and dis_photo are distinct fields; setting one never changes the other. Under
     * JavaBeans naming, getDIS_PHOTO yields the property DIS_PHOTO because its first two letters
     * are upper case, while getDis_photo yields dis_photo, so both stay distinct properties.
     */
    private String DIS_PHOTO;
    private String dis_photo;
    private String DIS_HOUSECOUNT;
    private String DIS_ADDRESS;
    private String DIS_NAME;
    private String DIS_SALEPRICE;
    private String DIS_RENTPRICE;
    private String BAIDU_LNG;
    private String BAIDU_LAT;
    private String DIS_DISTRICT2;
    private String DIS_DISTRICT;
    
    public SecondMapContentBean() {

    }

    /**
     * Argument order matches field order, so dIS_PHOTO comes before dis_photo and BAIDU_LNG before
     * BAIDU_LAT; all are strings, so a swapped pair compiles without error.
     */
    public SecondMapContentBean(String dIS_PHOTO, String dis_photo, String dIS_HOUSECOUNT, String dIS_ADDRESS,
            String dIS_NAME, String dIS_SALEPRICE, String dIS_RENTPRICE, String bAIDU_LNG, String bAIDU_LAT,
            String dIS_DISTRICT2, String dIS_DISTRICT) {
        this.DIS_PHOTO = dIS_PHOTO;
        this.dis_photo = dis_photo;
        this.DIS_HOUSECOUNT = dIS_HOUSECOUNT;
        this.DIS_ADDRESS = dIS_ADDRESS;
        this.DIS_NAME = dIS_NAME;
        this.DIS_SALEPRICE = dIS_SALEPRICE;
        this.DIS_RENTPRICE = dIS_RENTPRICE;
        this.BAIDU_LNG = bAIDU_LNG;
        this.BAIDU_LAT = bAIDU_LAT;
        this.DIS_DISTRICT2 = dIS_DISTRICT2;
        this.DIS_DISTRICT = dIS_DISTRICT;
    }

    public String getDIS_PHOTO() {
        return DIS_PHOTO;
    }

    public void setDIS_PHOTO(String dIS_PHOTO) {
        DIS_PHOTO = dIS_PHOTO;
    }

    public String getDis_photo() {
        return dis_photo;
    }

    public void setDis_photo(String dis_photo) {
        this.dis_photo = dis_photo;
    }

    /**
     * Kept as text, as are the two price fields; none of them is parsed here.
     */
    public String getDIS_HOUSECOUNT() {
        return DIS_HOUSECOUNT;
    }

    public void setDIS_HOUSECOUNT(String dIS_HOUSECOUNT) {
        DIS_HOUSECOUNT = dIS_HOUSECOUNT;
    }

    public String getDIS_ADDRESS() {
        return DIS_ADDRESS;
    }

    public void setDIS_ADDRESS(String dIS_ADDRESS) {
        DIS_ADDRESS = dIS_ADDRESS;
    }

    public String getDIS_NAME() {
        return DIS_NAME;
    }

    public void setDIS_NAME(String dIS_NAME) {
        DIS_NAME = dIS_NAME;
    }

    public String getDIS_SALEPRICE() {
        return DIS_SALEPRICE;
    }

    public void setDIS_SALEPRICE(String dIS_SALEPRICE) {
        DIS_SALEPRICE = dIS_SALEPRICE;
    }

    public String getDIS_RENTPRICE() {
        return DIS_RENTPRICE;
    }

    public void setDIS_RENTPRICE(String dIS_RENTPRICE) {
        DIS_RENTPRICE = dIS_RENTPRICE;
    }

    public String getBAIDU_LNG() {
        return BAIDU_LNG;
    }

    public void setBAIDU_LNG(String bAIDU_LNG) {
        BAIDU_LNG = bAIDU_LNG;
    }

    public String getBAIDU_LAT() {
        return BAIDU_LAT;
    }

    public void setBAIDU_LAT(String bAIDU_LAT) {
        BAIDU_LAT = bAIDU_LAT;
    }

    /**
     * DIS_DISTRICT2 and DIS_DISTRICT are separate values with separate accessors.
     */
    public String getDIS_DISTRICT2() {
        return DIS_DISTRICT2;
    }

    public void setDIS_DISTRICT2(String dIS_DISTRICT2) {
        DIS_DISTRICT2 = dIS_DISTRICT2;
    }

    public String getDIS_DISTRICT() {
        return DIS_DISTRICT;
    }

    public void setDIS_DISTRICT(String dIS_DISTRICT) {
        DIS_DISTRICT = dIS_DISTRICT;
    }

    /**
     * Both photo fields are printed, the upper-case one first.
     */
    @Override
    public String toString() {
        return "SecondMapContentBean [DIS_PHOTO=" + DIS_PHOTO + ", dis_photo=" + dis_photo + ", DIS_HOUSECOUNT="
                + DIS_HOUSECOUNT + ", DIS_ADDRESS=" + DIS_ADDRESS + ", DIS_NAME=" + DIS_NAME + ", DIS_SALEPRICE="
                + DIS_SALEPRICE + ", DIS_RENTPRICE=" + DIS_RENTPRICE + ", BAIDU_LNG=" + BAIDU_LNG + ", BAIDU_LAT="
                + BAIDU_LAT + ", DIS_DISTRICT2=" + DIS_DISTRICT2 + ", DIS_DISTRICT=" + DIS_DISTRICT + "]";
    }
}
