/*
 * Holds an episode's name, two links and a multi-server flag as plain properties. The launcher and
 * the season screen also reuse it with only the name set, as a home section row or a season row.
 */
package com.pribetec.series_9apps.models;

public class Episode {
    private String name;
    private String firstLink;
    private String secondLink;
    private boolean multiServer;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstLink() {
        return firstLink;
    }

    public void setFirstLink(String firstLink) {
        this.firstLink = firstLink;
    }

    public String getSecondLink() {
        return secondLink;
    }

    public void setSecondLink(String secondLink) {
        this.secondLink = secondLink;
    }

    public boolean isMultiServer() {
        return multiServer;
    }

    public void setMultiServer(boolean multiServer) {
        this.multiServer = multiServer;
    }
}
