/*
 * Plain holder for one phone contact, filled through setters and read by ContactListAdapter, which
 * takes the section letter from cSortKey and compares cPhotoID with 0.
 */
package com.jalsalor.hponline.adapter;

public class ContactBean {
    private long cPhotoID;
    private String cPhoneNum;
    private String cSortKey;
    private String cLookUpKey;
    private String cName;

    public long getcPhotoID() {
        return cPhotoID;
    }

    public void setcPhotoID(long cPhotoID) {
        this.cPhotoID = cPhotoID;
    }

    public String getcPhoneNum() {
        return cPhoneNum;
    }

    public void setcPhoneNum(String cPhoneNum) {
        this.cPhoneNum = cPhoneNum;
    }

    public String getcSortKey() {
        return cSortKey;
    }

    public void setcSortKey(String cSortKey) {
        this.cSortKey = cSortKey;
    }

    /**
     * cLookUpKey can be set but has no getter, so no code here reads it back.
     */
    public void setcLookUpKey(String cLookUpKey) {
        this.cLookUpKey = cLookUpKey;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

}
