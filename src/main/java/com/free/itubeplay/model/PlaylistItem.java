/*
 * A mutable record of one playlist: a numeric id, its name and how many videos it holds.
 * PlaylistFragment renames items in place through setNamelist.
 */
package com.free.itubeplay.model;

public class PlaylistItem {
    private int id;
    private String namelist;
    private int amountVideo;

    public PlaylistItem(int id, String namelist, int amountVideo) {
        this.id = id;
        this.namelist = namelist;
        this.amountVideo = amountVideo;
    }

    public int getId() {
        return id;
    }

    public String getNamelist() {
        return namelist;
    }

    public int getAmountVideo() {
        return amountVideo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNamelist(String namelist) {
        this.namelist = namelist;
    }

    public void setAmountVideo(int amountVideo) {
        this.amountVideo = amountVideo;
    }
}
