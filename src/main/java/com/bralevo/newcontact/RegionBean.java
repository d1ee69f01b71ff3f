/*
 * A serializable bean for a region entry: address, pinyin text, formatted number, id and city
 * abbreviation, each read and written through plain getters and setters.
 */
package com.bralevo.newcontact;

import java.io.Serializable;

public class RegionBean implements Serializable{
    private String address;
    private String pingying;
    private String formattedNumber = "";
    private String id;
    private String cityAbbreviation = "";

    public String getCityAbbreviation() {
        return cityAbbreviation;
    }

    public void setCityAbbreviation(String cityAbbreviation) {
        this.cityAbbreviation = cityAbbreviation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPingying() {
        return pingying;
    }

    public void setPingying(String pingying) {
        this.pingying = pingying;
    }



    public String getFormattedNumber() {
        // The setter can store null, so this getter maps null to an empty string; the field itself
        // starts out empty.
        return formattedNumber==null?"":formattedNumber;
    }

    public void setFormattedNumber(String formattedNumber) {
        this.formattedNumber = formattedNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null formattedNumber shows as null here even though the
        // getter would return an empty string.
        return "RegionBean{" +
                "address='" + address + '\'' +
                ", pingying='" + pingying + '\'' +
                ", formattedNumber='" + formattedNumber + '\'' +
                ", id='" + id + '\'' +
                ", cityAbbreviation='" + cityAbbreviation + '\'' +
                '}';
    }
}
