/*
 * Boxes one int for transport in a Parcel: writeInt stores it, and the Parcel constructor that
 * CREATOR calls reads it back.
 */
package com.zipow.videobox.broadcast.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class IntParam implements Parcelable {
    private int value;

    public IntParam(int data) {
        this.value = data;
    }

    public int getValue() {
        return value;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // For a value of 5 this produces ZmIntParam{data=5}.
        return "ZmIntParam{" +
                "data=" + value +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
    }

    public IntParam(Parcel in) {
        // This must read the same type that writeToParcel wrote, because the Parcel holds no field
        // names and only order and width decide the value.
        this.value = in.readInt();
    }

    public static final Parcelable.Creator<IntParam> CREATOR = new Parcelable.Creator<IntParam>() {
        @Override
        public IntParam createFromParcel(Parcel source) {
            return new IntParam(source);
        }

        @Override
        public IntParam[] newArray(int size) {
            return new IntParam[size];
        }
    };
}
