package com;

/**
 * A named value, such as a frame's name (key) and image URL (value).
 */
public class KeyValue {
    private String key;
    private String value;

    public String getValue() {
        return this.value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
