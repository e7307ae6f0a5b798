package com.chinamobile.icloud.im.aoe.mode;

/** A message the push service delivered: its category and payload. */
public class AoiMessage {

    private int category;
    /**
     * Held as given; getData returns this same array, not a copy.
     */
    private byte[] data;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
