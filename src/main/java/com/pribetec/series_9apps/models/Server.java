/*
 * Holds one playable source: the name shown in its row and the URL it points to. Both can be set
 * after an empty construction.
 */
package com.pribetec.series_9apps.models;

public class Server {
    private String name;
    private String url;

    public Server() {
    }

    public Server(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
