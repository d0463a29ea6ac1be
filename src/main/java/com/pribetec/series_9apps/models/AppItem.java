/*
 * Holds an app's name and picture, which are readable only: no setter or constructor assigns them.
 */
package com.pribetec.series_9apps.models;

public class AppItem {
    private String name;
    private String picture;

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}
