package com;

/**
 * One entry of a category: a status text, or an image with its name and url.
 */
public class StatusItem {
    private String text;
    private String name;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
