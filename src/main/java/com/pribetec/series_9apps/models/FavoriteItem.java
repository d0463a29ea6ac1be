/*
 * Holds a series' title, picture URL and id. The launcher builds one per series in each config
 * section with the full constructor, and the empty constructor plus setters let it be filled field
 * by field.
 */
package com.pribetec.series_9apps.models;

public class FavoriteItem {
    private String title;
    private String pictureUrl;
    private String id;

    public FavoriteItem() {
    }

    public FavoriteItem(String title, String pictureUrl, String id) {
        this.title = title;
        this.pictureUrl = pictureUrl;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
