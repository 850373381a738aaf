/*
 * Groups a join flag, an int reason code and an optional name, packed for a Parcel. The fields are
 * written as a byte, an int and a string, and the Parcel constructor reached through CREATOR reads
 * them in that order. Any new field must therefore be added at the same place in both methods.
 */
package com.zipow.videobox.broadcast.model.conf;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BoStatusParam implements Parcelable {
    private boolean isJoin;
    private int mJoinReason;
    @Nullable
    private String mBoMeetingName;

    /**
     * The values are stored as given with no checks, and the name may be null.
     */
    public BoStatusParam(boolean isJoin, int joinReason, @Nullable String boMeetingName) {
        this.isJoin = isJoin;
        mJoinReason = joinReason;
        mBoMeetingName = boMeetingName;
    }

    @Nullable
    public String getBoMeetingName() {
        return mBoMeetingName;
    }

    public int getJoinReason() {
        return mJoinReason;
    }

    public boolean isJoined() {
        return isJoin;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmBoStatusParam{" +
                "isJoin=" + isJoin +
                ", mJoinReason=" + mJoinReason +
                ", mBoMeetingName='" + mBoMeetingName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isJoin ? (byte) 0x01 : (byte) 0x00);
        dest.writeInt(this.mJoinReason);
        dest.writeString(this.mBoMeetingName);
    }

    public BoStatusParam(Parcel in) {
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        this.isJoin = in.readByte() != 0x00;
        this.mJoinReason = in.readInt();
        this.mBoMeetingName = in.readString();
    }

    public static final Creator<BoStatusParam> CREATOR = new Creator<BoStatusParam>() {
        @Override
        public BoStatusParam createFromParcel(Parcel source) {
            return new BoStatusParam(source);
        }

        @Override
        public BoStatusParam[] newArray(int size) {
            return new BoStatusParam[size];
        }
    };
}
