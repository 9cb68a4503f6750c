/*
 * Mutable holder for one cookie's name, value and domain; every field starts null.
 */
package com.ixvoro.android.zsww.base.model.advertising;

public class CookieInfo {
    public String name;
    public String value;
    public String domain;

    public CookieInfo() {
    }
}
