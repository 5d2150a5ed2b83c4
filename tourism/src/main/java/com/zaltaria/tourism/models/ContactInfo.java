/*
 * Contact entry filled from a map of strings and ordered by the first character of its name, as
 * returned by StringUtil.getStringFirst. Names whose first character is "#" sort after all others,
 * so a sorted list puts them at the end.
 */
package com.zaltaria.tourism.models;

import com.zaltaria.tourism.utils.StringUtil;

import java.util.Map;

public class ContactInfo implements Comparable<ContactInfo> {
    private String id;
    private String name;
    private String phoneNumber;
    /**
     * Stays 0 when the map has no string Status or when it fails to parse.
     */
    private int status = 0;

    public ContactInfo() {
    }

    public ContactInfo(Map map) {
        if (map.get("Id") instanceof String) {
            setId((String) map.get("Id"));
        }

        if (map.get("Name") instanceof String) {
            setName((String) map.get("Name"));
        }
        if (map.get("LoginId") instanceof String) {
            // The phone number is taken from the LoginId key, not from a phone key.
            setPhoneNumber((String) map.get("LoginId"));
        }
        if (map.get("Status") instanceof String) {
            // Any exception from parsing is swallowed and leaves status at 0 for a new instance.
            try {
                setStatus(StringUtil.stringToInt((String) map.get("Status")));
            } catch (Exception e) {
            }
        }

    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only first characters are compared, so "Anna" and "Alex" compare equal. A null argument
     * gives -1, two "#" names give 0, a "#" name sorts after a non-"#" name, and otherwise the two
     * first characters are compared as strings.
     */
    @Override
    public int compareTo(ContactInfo another) {

        //首先判断是不是#
        if (another == null || "#".equals(StringUtil.getStringFirst(another.getName()))) {
            return another != null && "#".equals(StringUtil.getStringFirst(name)) ? 0 : -1;
        }
        if ("#".equals(StringUtil.getStringFirst(name))) {
            return 1;
        }

        return StringUtil.getStringFirst(name).compareTo(StringUtil.getStringFirst(another.getName()));
    }
}
