/*
 * Wraps a single boolean so it can be passed as a Parcelable. writeToParcel stores it as one byte,
 * and the Parcel constructor, reached through CREATOR, turns that byte back into the value.
 */
package com.zipow.videobox.broadcast.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class BooleanParam implements Parcelable {
    private boolean value;

    public BooleanParam(boolean value) {
        this.value = value;
    }


    public boolean getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmBoolParam{" +
                "data=" + value +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // True is written as 1 and false as 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.value ? (byte) 0x01 : (byte) 0x00);
    }

    public BooleanParam(Parcel in) {
        this.value = in.readByte() != 0x00;
    }

    public static final Creator<BooleanParam> CREATOR = new Creator<BooleanParam>() {
        @Override
        public BooleanParam createFromParcel(Parcel source) {
            return new BooleanParam(source);
        }

        @Override
        public BooleanParam[] newArray(int size) {
            return new BooleanParam[size];
        }
    };
}
