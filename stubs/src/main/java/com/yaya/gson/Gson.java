/*
 * Stand-in for the Gson copy that the Yunva IM SDK repackages under com.yaya.gson: it hands the call
 * to Google's Gson (Maven artifact com.google.code.gson:gson).
 */
package com.yaya.gson;

public class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
