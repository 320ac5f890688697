package com;

/**
 * One entry: a category of a section (HomeFragment.parseStatuses) or a video file on the device.
 * A category keeps its name in size, its url in duration, its thumbnail in uri, its ad mark in
 * path and its "new" label in name.
 */
public class VideoInfo {
    private String name;
    private String duration;
    private String size;
    private String uri;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
