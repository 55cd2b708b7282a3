/*
 * An advertisement with a text and a link, written to and read from a JsonCoder under the keys
 * text and link.
 */
package com.belvilix.easydecoration.datas;

import com.belvilix.falselibrary.convenience.coding.JsonCoder;
import com.belvilix.falselibrary.convenience.coding.JsonException;

import java.util.LinkedList;
import java.util.List;

public class Advertisement extends BaseData {

    /**
     * Starts empty, not null. getAdvertisements hands out this same list, so any change a caller
     * makes to it changes the shared list.
     */
    private static List<Advertisement> advertisements = new LinkedList<>();

    private String text;

    private String link;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public void encodeToCoder(JsonCoder coder) throws JsonException {
        super.encodeToCoder(coder);
        coder.put("text", text);
        coder.put("link", link);
    }

    @Override
    public void initFromCoder(JsonCoder coder) throws JsonException {
        super.initFromCoder(coder);
        text = coder.optString("text");
        link = coder.optString("link");
    }

    public static List<Advertisement> getAdvertisements() {
        return advertisements;
    }
}
