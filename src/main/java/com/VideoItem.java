/*
 * Plain holder for one video's fields; VideoPlayActivity matches entries by url, takes the size
 * from here when none is passed, and shows it followed by " MB".
 */
package com;

/**
 * One video of a category: its name, url, thumbnail url and size.
 */
public class VideoItem {
    private String name;
    private String url;
    private String thumbUrl;
    private String size;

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

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
