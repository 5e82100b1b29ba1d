/*
 * Holds a uid that stays "" until parsing sets it.
 */
package com.prisavan.bean;

public class User {

    private String uid = "";

    public String getUid() {
        return uid;
    }
}
