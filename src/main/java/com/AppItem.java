package com;

/**
 * One of the other apps shown on the home screen: its name, icon url and store link.
 */
public class AppItem {
    private String appName;
    private String iconUrl;
    private String appLink;

    public AppItem(String appName, String iconUrl, String appLink) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.appLink = appLink;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppLink() {
        return appLink;
    }
}
