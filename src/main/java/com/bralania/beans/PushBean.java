/*
 * Pairs a message string with one PushContentBean reference, set by the constructor or setters and
 * returned unchanged by the getters.
 */
package com.bralania.beans;

public class PushBean {
    private String message;
    private PushContentBean content;
    
    public PushBean() {
    }

    public PushBean(String message, PushContentBean content) {
        this.message = message;
        this.content = content;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PushContentBean getContent() {
        return content;
    }

    public void setContent(PushContentBean content) {
        this.content = content;
    }

    /**
     * The content part comes from PushContentBean.toString, or the text null when unset.
     */
    @Override
    public String toString() {
        return "PushBean [message=" + message + ", content=" + content + "]";
    }




}
