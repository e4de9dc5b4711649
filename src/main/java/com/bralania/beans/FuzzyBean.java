/*
 * Holds a message string and a list of FuzzyContentBean entries, set either through the
 * two-argument constructor or the setters; toString prints the list through each entry's own
 * toString.
 */
package com.bralania.beans;

import java.util.List;

public class FuzzyBean {
    private String message;
    private List<FuzzyContentBean> content;
    
    public FuzzyBean() {

    }


    /**
     * Stores the given list reference itself, so later changes made to that list show through
     * getContent.
     */
    public FuzzyBean(String message, List<FuzzyContentBean> content) {
        this.message = message;
        this.content = content;
    }

    public String getMessage() {
        return message;
    }


    public void setMessage(String message) {
        this.message = message;
    }


    public List<FuzzyContentBean> getContent() {
        return content;
    }


    public void setContent(List<FuzzyContentBean> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "FuzzyBean [message=" + message + ", content=" + content + "]";
    }
}
