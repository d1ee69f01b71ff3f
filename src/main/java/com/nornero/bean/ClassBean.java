/*
 * Holds one category record: its id, image, display name, parent id and a list of SmallClassBean
 * children. It implements Parcelable so it can travel in an Intent or Bundle. CREATOR rebuilds an
 * instance through the protected Parcel constructor, which reads back cid, img, class_name and
 * parent_cid in the same order writeToParcel writes them.
 */
package com.nornero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassBean implements Parcelable {
    private String cid;
    private String img;
    private String class_name;
    private String parent_cid;
    private List<SmallClassBean> children;

    /**
     * Parcel strings are read by position, not by name. Adding or reordering a field therefore
     * means changing this constructor and writeToParcel together.
     */
    protected ClassBean(Parcel in) {
        cid = in.readString();
        img = in.readString();
        class_name = in.readString();
        parent_cid = in.readString();
    }

    /**
     * The Parcelable contract looks up this static field by name to recreate instances and arrays.
     */
    public static final Creator<ClassBean> CREATOR = new Creator<ClassBean>() {
        @Override
        public ClassBean createFromParcel(Parcel in) {
            return new ClassBean(in);
        }

        @Override
        public ClassBean[] newArray(int size) {
            return new ClassBean[size];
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

    public List<SmallClassBean> getChildren() {
        return children;
    }

    public void setChildren(List<SmallClassBean> children) {
        this.children = children;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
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
