package com.galdarix.intelligent_community_tenement.bean;

/**
 * Common reply of the backend: code 0 means success, msg is the server's message.
 */
public class BaseBean {

    /**
     * Stays 0 when the reply has no code field, which reads as success.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
