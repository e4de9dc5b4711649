/*
 * Exposes one message string through getMessage and toString; nothing in the class sets it, so a
 * new instance reports null.
 */
package com.bralania.beans;

/**
 * Carries only the message of a register or feedback reply.
 */
public class RegestBean {
    private String message;

    public RegestBean() {
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "RegestBean [message=" + message + "]";
    }

}
