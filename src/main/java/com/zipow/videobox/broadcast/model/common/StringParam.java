/*
 * Wraps one nullable string for a Parcel: writeString and readString move it, and CREATOR builds
 * instances from a Parcel through the matching constructor.
 */
package com.zipow.videobox.broadcast.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StringParam implements Parcelable {
    @Nullable
    private String value;

    public StringParam(@Nullable String data) {
        this.value = data;
    }

    @Nullable
    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @NonNull
    @Override
    public String toString() {
        // The value is quoted in the text, so "abc" shows as ZmStringParam{data='abc'} and a null
        // value shows as data='null'.
        return "ZmStringParam{" +
                "data='" + value + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
    }

    public StringParam(Parcel in) {
        // A null written by writeString comes back as null, so the nullable contract holds across
        // the round trip.
        this.value = in.readString();
    }

    public static final Creator<StringParam> CREATOR = new Creator<StringParam>() {
        @Override
        public StringParam createFromParcel(Parcel source) {
            return new StringParam(source);
        }

        @Override
        public StringParam[] newArray(int size) {
            return new StringParam[size];
        }
    };
}
