/*
 * Holds one push message's ID and MESSAGE strings behind getters only; toString prints both and
 * shows null for any field left unset.
 */
package com.bralania.beans;

/**
 * One push message: its ID and its text.
 */
public class PushContentBean {
    private String ID;
    private String MESSAGE;

    public PushContentBean() {
    }

    public String getID() {
        return ID;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    @Override
    public String toString() {
        return "PushContentBean [ID=" + ID + ", MESSAGE=" + MESSAGE + "]";
    }

}
