/*
 * Holds a start flag, a meeting number and a password as final fields for a Parcel. writeToParcel
 * writes a byte flag, a long and a string in that order, and the Parcel constructor that CREATOR
 * calls reads them in the same order. Any field added later must go at the same position in both
 * methods.
 */
package com.zipow.videobox.broadcast.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class StartMeetingParam implements Parcelable {
    private final boolean mStart;
    private final long mMeetingNumber;
    /**
     * The password may be null because the constructor does not check it, and a null written with
     * writeString comes back as null from readString.
     */
    private final String mPsw;

    public StartMeetingParam(boolean start, long meetingNumber, String psw) {
        mStart = start;
        mMeetingNumber = meetingNumber;
        mPsw = psw;
    }

    public long getMeetingNumber() {
        return mMeetingNumber;
    }

    public String getPassword() {
        return mPsw;
    }

    public boolean isStarted() {
        return mStart;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmPTAppEventParam{" +
                "mStart=" + mStart +
                ", mMeetingNumber=" + mMeetingNumber +
                ", mPsw=" + mPsw +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag takes one byte, 1 for true and 0 for false, and reading treats any nonzero byte
        // as true.
        dest.writeByte(this.mStart ? (byte) 0x01 : (byte) 0x00);
        dest.writeLong(this.mMeetingNumber);
        dest.writeString(this.mPsw);
    }


    public StartMeetingParam(Parcel in) {
        this.mStart = in.readByte() != 0x00;
        this.mMeetingNumber = in.readLong();
        this.mPsw = in.readString();
    }

    public static final Creator<StartMeetingParam> CREATOR = new Creator<StartMeetingParam>() {
        @Override
        public StartMeetingParam createFromParcel(Parcel source) {
            return new StartMeetingParam(source);
        }

        @Override
        public StartMeetingParam[] newArray(int size) {
            return new StartMeetingParam[size];
        }
    };
}
