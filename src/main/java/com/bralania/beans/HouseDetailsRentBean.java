/*
 * Wraps a single HouseDetailsRentContentBean together with a message string; unlike the list-based
 * wrappers it carries one content object, which stays null when built with the no-argument
 * constructor.
 */
package com.bralania.beans;

public class HouseDetailsRentBean {
    private String message;
    private HouseDetailsRentContentBean content;

    public HouseDetailsRentBean() {

    }


    public HouseDetailsRentBean(String message, HouseDetailsRentContentBean content) {
        this.message = message;
        this.content = content;
    }

    public String getMessage() {
        return message;
    }


    public void setMessage(String message) {
        this.message = message;
    }


    public HouseDetailsRentContentBean getContent() {
        return content;
    }


    public void setContent(HouseDetailsRentContentBean content) {
        this.content = content;
    }

    /**
     * A null content prints as the text null.
     */
    @Override
    public String toString() {
        return "HouseDetailsRentBean [message=" + message + ", content=" + content + "]";
    }


}
