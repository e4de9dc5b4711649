/*
 * Plain holder for five string fields, NAME plus LATBAIDU, LNGBAIDU, LNGGOOGLE and LATGOOGLE, with
 * a no-argument constructor, an all-fields constructor and one getter and setter pair per field.
 */
package com.bralania.beans;

public class FuzzyContentBean {
    private String LATBAIDU;
    private String NAME;
    private String LNGBAIDU;
    private String LNGGOOGLE;
    private String LATGOOGLE;
    
    public FuzzyContentBean() {
    }
    

    /**
     * Arguments follow the field declaration order, so the BAIDU pair comes LATBAIDU first while
     * the GOOGLE pair comes LNGGOOGLE first; all five are strings, so a swapped call compiles and
     * stores values in the wrong fields with no parsing or check.
     */
    public FuzzyContentBean(String lATBAIDU, String nAME, String lNGBAIDU, String lNGGOOGLE, String lATGOOGLE) {
        this.LATBAIDU = lATBAIDU;
        this.NAME = nAME;
        this.LNGBAIDU = lNGBAIDU;
        this.LNGGOOGLE = lNGGOOGLE;
        this.LATGOOGLE = lATGOOGLE;
    }

    public String getLATBAIDU() {
        return LATBAIDU;
    }

    public void setLATBAIDU(String lATBAIDU) {
        LATBAIDU = lATBAIDU;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String nAME) {
        NAME = nAME;
    }

    public String getLNGBAIDU() {
        return LNGBAIDU;
    }

    public void setLNGBAIDU(String lNGBAIDU) {
        LNGBAIDU = lNGBAIDU;
    }

    public String getLNGGOOGLE() {
        return LNGGOOGLE;
    }

    public void setLNGGOOGLE(String lNGGOOGLE) {
        LNGGOOGLE = lNGGOOGLE;
    }


    public String getLATGOOGLE() {
        return LATGOOGLE;
    }


    public void setLATGOOGLE(String lATGOOGLE) {
        LATGOOGLE = lATGOOGLE;
    }


    @Override
    public String toString() {
        return "FuzzyContentBean [LATBAIDU=" + LATBAIDU + ", NAME=" + NAME + ", LNGBAIDU=" + LNGBAIDU + ", LNGGOOGLE="
                + LNGGOOGLE + ", LATGOOGLE=" + LATGOOGLE + "]";
    }

}
