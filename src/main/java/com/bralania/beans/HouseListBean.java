/*
 * Carries one page of house list results: a page value, a message and a list of
 * HouseListContentBean entries, all passed in and returned as references without checks.
 */
package com.bralania.beans;

import java.util.List;

public class HouseListBean {
    /**
     * The page value is kept as a string and never parsed here.
     */
    private String page;
    private String message;
    private List<HouseListContentBean> content;
    
    /**
     * Leaves content null rather than empty, unlike SecondMapBean, so code iterating getContent
     * must handle null.
     */
    public HouseListBean() {

    }

    public HouseListBean(String page, String message, List<HouseListContentBean> content) {
        this.page = page;
        this.message = message;
        this.content = content;
    }

    public void setPage(String page){
        this.page = page;
    }
    
    public String getPage() {
        return page;
    }

    public String getMessage() {
        return message;
    }


    public List<HouseListContentBean> getContent() {
        return content;
    }


    public void setMessage(String message) {
        this.message = message;
    }


    public void setContent(List<HouseListContentBean> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "HouseListBean [page=" + page + ", message=" + message + ", content=" + content + "]";
    }
}
