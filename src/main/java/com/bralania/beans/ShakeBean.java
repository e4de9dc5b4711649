/*
 * Bundles a reply's message, its type string and one nested ShakeContentBean; toString uses that
 * bean's own toString for the content part and prints null when the content is absent.
 */
package com.bralania.beans;

/**
 * Pairs a message and a result type ("图片", "店铺" or "买卖房源") with one ShakeContentBean.
 */
public class ShakeBean {
    private String message;
    private String type;
    private ShakeContentBean content;

    public ShakeBean() {
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public ShakeContentBean getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ShakeBean [message=" + message + ", type=" + type + ", content=" + content + "]";
    }

}
