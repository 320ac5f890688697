/*
 * Holds one video entry with its title, id, thumbnail URL, date, media URL and an optional decoded
 * thumbnail; the getters return the strings.
 */
package com;

import android.graphics.Bitmap;

public class VideoItem2 {
    public String title;
    public String thumbUrl;
    public String url;
    public String id;
    public String date;
    public Bitmap thumbnail;

    /**
     * Argument order differs from field order: title, id, thumbnail URL, date, media URL, bitmap.
     */
    public VideoItem2(String title, String id, String thumb, String date, String url, Bitmap thumbnail) {
        this.title = title;
        this.id = id;
        this.thumbUrl = thumb;
        this.date = date;
        this.url = url;
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }
}
