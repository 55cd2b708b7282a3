/*
 * Holds the texts for an about page (description, contact, web, service policy and two owner
 * service fields) and converts them to and from a JsonCoder. Each key matches its field name. One
 * instance can be parked in a static slot through setInfo and read back anywhere with getInfo.
 * Nothing here fills that slot, so getInfo returns null until some caller stores an instance.
 */
package com.belvilix.easydecoration.datas;

import com.belvilix.falselibrary.convenience.coding.JsonCoder;
import com.belvilix.falselibrary.convenience.coding.JsonException;

public class AboutInfo extends BaseData {

    /**
     * Shared instance, null at start; each setInfo call replaces it outright rather than merging
     * fields.
     */
    private static AboutInfo info;

    private String description;

    private String contact;

    private String web;

    private String servicePolicy;

    private String ownerServiceText;

    private String ownerServiceTele;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getServicePolicy() {
        return servicePolicy;
    }

    public void setServicePolicy(String servicePolicy) {
        this.servicePolicy = servicePolicy;
    }

    public String getOwnerServiceText() {
        return ownerServiceText;
    }

    public void setOwnerServiceText(String ownerServiceText) {
        this.ownerServiceText = ownerServiceText;
    }

    public String getOwnerServiceTele() {
        return ownerServiceTele;
    }

    public void setOwnerServiceTele(String ownerServiceTele) {
        this.ownerServiceTele = ownerServiceTele;
    }

    @Override
    public void encodeToCoder(JsonCoder coder) throws JsonException {
        // BaseData writes its part first. The six keys below must match the names read in
        // initFromCoder, or that value is lost on a round trip.
        super.encodeToCoder(coder);
        coder.put("description", description);
        coder.put("contact", contact);
        coder.put("web", web);
        coder.put("servicePolicy", servicePolicy);
        coder.put("ownerServiceText", ownerServiceText);
        coder.put("ownerServiceTele", ownerServiceTele);
    }

    @Override
    public void initFromCoder(JsonCoder coder) throws JsonException {
        super.initFromCoder(coder);
        // Every field is read with optString, the optional variant, where City and FavorateProject
        // read their ints with getInt.
        description = coder.optString("description");
        contact = coder.optString("contact");
        web = coder.optString("web");
        servicePolicy = coder.optString("servicePolicy");
        ownerServiceText = coder.optString("ownerServiceText");
        ownerServiceTele = coder.optString("ownerServiceTele");
    }

    public static AboutInfo getInfo() {
        return info;
    }

    public static void setInfo(AboutInfo info) {
        AboutInfo.info = info;
    }
}
