/*
 * Data holder for one group of a page. Gson fills it from JSON, matching keys to field names, and
 * it can also travel in a Parcel. All ten fields are Strings, sortnum and refresh included, so
 * callers must parse any numbers themselves. Its layout type decides which group fragment a page
 * builds, while groupCode, keyvalue and dataCode are handed to that fragment's newInstance.
 */
package com.selroren.orienteering.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Groups implements Parcelable {
    private String dataCode;
    private String glayoutBase;
    private String glayoutstyle;
    private String glayouttype;
    private String groupCode;
    private String keyvalue;
    private String orientation;
    private String refresh;
    private String sortnum;
    private String title;

    /**
     * Reads the fields in the same order writeToParcel writes them; reorder one without the other
     * and values shift into the wrong fields.
     */
    protected Groups(Parcel in) {
        dataCode = in.readString();
        glayoutBase = in.readString();
        glayoutstyle = in.readString();
        glayouttype = in.readString();
        groupCode = in.readString();
        keyvalue = in.readString();
        orientation = in.readString();
        refresh = in.readString();
        sortnum = in.readString();
        title = in.readString();
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getGlayoutBase() {
        return glayoutBase;
    }

    public void setGlayoutBase(String glayoutBase) {
        this.glayoutBase = glayoutBase;
    }

    public String getGlayoutstyle() {
        return glayoutstyle;
    }

    public void setGlayoutstyle(String glayoutstyle) {
        this.glayoutstyle = glayoutstyle;
    }

    public String getGlayouttype() {
        return glayouttype;
    }

    public void setGlayouttype(String glayouttype) {
        this.glayouttype = glayouttype;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getKeyvalue() {
        return keyvalue;
    }

    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getRefresh() {
        return refresh;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

    public String getSortnum() {
        return sortnum;
    }

    public void setSortnum(String sortnum) {
        this.sortnum = sortnum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Android uses this to rebuild Groups from a Parcel and to make typed arrays of them.
     */
    public static final Creator<Groups> CREATOR = new Creator<Groups>() {
        @Override
        public Groups createFromParcel(Parcel in) {
            return new Groups(in);
        }

        @Override
        public Groups[] newArray(int size) {
            return new Groups[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(dataCode);
        parcel.writeString(glayoutBase);
        parcel.writeString(glayoutstyle);
        parcel.writeString(glayouttype);
        parcel.writeString(groupCode);
        parcel.writeString(keyvalue);
        parcel.writeString(orientation);
        parcel.writeString(refresh);
        parcel.writeString(sortnum);
        parcel.writeString(title);
    }
}
