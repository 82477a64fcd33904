/*
 * Serializable holder for a venue's detail address, venue name, card description and contact
 * number, each a String with a plain getter and setter that reads null until set. Because every
 * field is a String, Java serialization needs no other serializable types.
 */
package com.ixlenix.bean;

import java.io.Serializable;

public class ClubPhoneItemBean implements Serializable {
    private String detailAddress;
    private String venueName;
    private String cardDesc;
    private String contacttel;

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getContacttel() {
        return contacttel;
    }

    public void setContacttel(String contacttel) {
        this.contacttel = contacttel;
    }
}
