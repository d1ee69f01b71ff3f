/*
 * Holds one child category with the same four string fields as ClassBean but no nested list;
 * ClassBean keeps these in its children list. Parcelable support follows the same pattern:
 * writeToParcel writes cid, img, class_name and parent_cid in that order, and the protected
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.nornero.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SmallClassBean implements Parcelable {
    private String cid;
    private String img;
    private String class_name;
    private String parent_cid;

    /**
     * Strings come out of the parcel by position, so this order must match writeToParcel exactly.
     */
    protected SmallClassBean(Parcel in) {
        cid = in.readString();
        img = in.readString();
        class_name = in.readString();
        parent_cid = in.readString();
    }

    /**
     * newArray only allocates the array; the caller fills in its entries.
     */
    public static final Creator<SmallClassBean> CREATOR = new Creator<SmallClassBean>() {
        @Override
        public SmallClassBean createFromParcel(Parcel in) {
            return new SmallClassBean(in);
        }

        @Override
        public SmallClassBean[] newArray(int size) {
            return new SmallClassBean[size];
        }
    };

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getParent_cid() {
        return parent_cid;
    }

    public void setParent_cid(String parent_cid) {
        this.parent_cid = parent_cid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(img);
        dest.writeString(class_name);
        dest.writeString(parent_cid);
    }
}
