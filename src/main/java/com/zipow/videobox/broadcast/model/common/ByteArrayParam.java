/*
 * Carries an optional byte array through a Parcel, and CREATOR rebuilds it through the Parcel
 * constructor, which reads the array with createByteArray to match writeByteArray.
 */
package com.zipow.videobox.broadcast.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class ByteArrayParam implements Parcelable {
    /**
     * The field is public and mutable, so callers may replace or alter the array directly, and
     * getBytes returns this same reference.
     */
    @Nullable
    public byte[] bytes;

    public ByteArrayParam(@Nullable byte[] bytes) {
        this.bytes = bytes;
    }

    @Nullable
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null array is written as a null marker and is read back as null.
        dest.writeByteArray(this.bytes);
    }

    public ByteArrayParam(Parcel in) {
        this.bytes = in.createByteArray();
    }

    public static final Creator<ByteArrayParam> CREATOR = new Creator<ByteArrayParam>() {
        @Override
        public ByteArrayParam createFromParcel(Parcel source) {
            return new ByteArrayParam(source);
        }

        @Override
        public ByteArrayParam[] newArray(int size) {
            return new ByteArrayParam[size];
        }
    };
}
