/*
 * Pairs a message string with one LoginContentBean holding the user fields; both are plain
 * references set through the constructor or setters.
 */
package com.bralania.beans;

public class LoginBean {
    private String message;
    private LoginContentBean content;
    
    public LoginBean() {

    }

    public LoginBean(String message, LoginContentBean content) {
        this.message = message;
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LoginContentBean getContent() {
        return content;
    }

    public void setContent(LoginContentBean content) {
        this.content = content;
    }

    /**
     * Delegates to LoginContentBean.toString for the content part, printing null when no content
     * is set.
     */
    @Override
    public String toString() {
        return "LoginBean [message=" + message + ", content=" + content + "]";
    }

}
