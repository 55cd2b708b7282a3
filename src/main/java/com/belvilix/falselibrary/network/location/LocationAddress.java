/*
 * Holds the parts of one resolved address: the full formatted line, then the street number, route,
 * sublocality, locality, first-level administrative area and country, each a string that stays
 * null until set. Only the sublocality, the locality and the first-level area have getters.
 */
package com.belvilix.falselibrary.network.location;

public class LocationAddress {

    private String formattedAddress;
    private String streetNumber;
    private String route;
    private String sublocality;
    private String locality;
    private String administrativeAreaLevel1;
    private String country;

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getSublocality() {
        return sublocality;
    }

    public void setSublocality(String sublocality) {
        this.sublocality = sublocality;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getAdministrativeAreaLevel1() {
        return administrativeAreaLevel1;
    }

    public void setAdministrativeAreaLevel1(String administrativeAreaLevel1) {
        this.administrativeAreaLevel1 = administrativeAreaLevel1;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
