/*
 * Plain holder for a title plus lists of appintInfoItem and PayModeItem entries; setters store the
 * given list itself and getters return it, so both lists read null until set.
 */
package com.ixlenix.bean;

import java.util.List;

public class AppointInfoBean {
    private String title;
    private List<appintInfoItem> appintInfo;
    private List<PayModeItem> payModes;

    public List<PayModeItem> getPayModes() {
        return payModes;
    }

    public void setPayModes(List<PayModeItem> payModes) {
        this.payModes = payModes;
    }

    public List<appintInfoItem> getAppintInfo() {
        return appintInfo;

    }

    public void setAppintInfo(List<appintInfoItem> appintInfo) {
        this.appintInfo = appintInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
