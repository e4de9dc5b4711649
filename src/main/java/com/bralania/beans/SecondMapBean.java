/*
 * Holds one page of SecondMapContentBean entries with a message and a page string; the no-argument
 * constructor starts with an empty list so entries can be added through getContent right away.
 */
package com.bralania.beans;

import java.util.ArrayList;
import java.util.List;

public class SecondMapBean {
    private List<SecondMapContentBean> content;
    private String message;
    private String page;

    
    /**
     * Only this constructor guarantees a non-null list; the three-argument constructor and
     * setContent accept null.
     */
    public SecondMapBean() {
        content = new ArrayList<>();
    }

    public SecondMapBean(String message, String page, List<SecondMapContentBean> content) {
        this.message = message;
        this.page = page;
        this.content = content;
    }

    public String getMessage() {
        return message;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    
    public String getPage() {
        return page;
    }


    public void setPage(String page) {
        this.page = page;
    }


    /**
     * Returns the live list, so adding to it changes this bean.
     */
    public List<SecondMapContentBean> getContent() {
        return content;
    }


    public void setContent(List<SecondMapContentBean> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SecondMapBean [message=" + message + ", page=" + page + ", content=" + content + "]";
    }
}
