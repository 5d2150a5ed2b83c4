/*
 * Holds version information as three strings: a version code, an update value and an app URL. The
 * constructor sets all three together, setters can change them later, and nothing is parsed or
 * checked, so any of them may be null.
 */
package com.zaltaria.tourism.models;

public class EditionModel {

    private String version_code;
    private String android_update;
    private String app_url;

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getAndroid_update() {
        return android_update;
    }

    public void setAndroid_update(String android_update) {
        this.android_update = android_update;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }


    public EditionModel(String version_code, String android_update, String app_url) {
        this.version_code = version_code;
        this.android_update = android_update;
        this.app_url = app_url;

    }

}
