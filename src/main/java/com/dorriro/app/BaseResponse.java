package com.dorriro.app;

/**
 * Reply of CommonApiService calls: code, msg and a payload of any JSON shape.
 */
public class BaseResponse {

    private int code;
    private String msg;
    /**
     * Declared as Object so any JSON shape parses; callers must check the type before casting.
     */
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** The payload as Gson reads it untyped: map, list, string, number or boolean. */
    public Object getData() {
        return data;
    }
}
