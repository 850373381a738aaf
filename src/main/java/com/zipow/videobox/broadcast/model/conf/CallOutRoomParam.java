/*
 * Carries an optional address string and an int device type through a Parcel. writeToParcel puts
 * the string before the int, and the Parcel constructor, which CREATOR calls, reads them in that
 * order.
 */
package com.zipow.videobox.broadcast.model.conf;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CallOutRoomParam implements Parcelable {
    @Nullable
    private String address;
    private int deviceType;

    /**
     * There is no validation, so a null address and any int device type are stored as given.
     */
    public CallOutRoomParam(@Nullable String address, int deviceType) {
        this.address = address;
        this.deviceType = deviceType;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // With address "a" and type 2 this gives ZmCallOutRoomParam{address='a', deviceType=2},
        // and a null address prints as 'null'.
        return "ZmCallOutRoomParam{" +
                "address='" + address + '\'' +
                ", deviceType=" + deviceType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeInt(this.deviceType);
    }

    public CallOutRoomParam(Parcel in) {
        // The string must be read first, because reading the int first would misread both values.
        this.address = in.readString();
        this.deviceType = in.readInt();
    }

    public static final Creator<CallOutRoomParam> CREATOR = new Creator<CallOutRoomParam>() {
        @Override
        public CallOutRoomParam createFromParcel(Parcel source) {
            return new CallOutRoomParam(source);
        }

        @Override
        public CallOutRoomParam[] newArray(int size) {
            return new CallOutRoomParam[size];
        }
    };
}
