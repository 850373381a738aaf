/*
 * Boxes one long for a Parcel, and writeToParcel and the Parcel constructor, reached through
 * CREATOR, move the same 64-bit value in and out.
 */
package com.zipow.videobox.broadcast.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class LongParam implements Parcelable {
    private long value;

    public LongParam(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // For a value of 42 this yields ZmLongParam{data=42}.
        return "ZmLongParam{" +
                "data=" + value +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.value);
    }

    public LongParam(Parcel in) {
        // readLong keeps the full 64-bit range, whereas reading an int here would split the value
        // and misalign any later reads.
        this.value = in.readLong();
    }

    public static final Creator<LongParam> CREATOR = new Creator<LongParam>() {
        @Override
        public LongParam createFromParcel(Parcel source) {
            return new LongParam(source);
        }

        @Override
        public LongParam[] newArray(int size) {
            return new LongParam[size];
        }
    };
}
