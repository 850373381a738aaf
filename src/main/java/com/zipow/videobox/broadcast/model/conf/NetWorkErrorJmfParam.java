/*
 * Extends NormalJmfParam with the last network error code for Parcel transport. The superclass
 * fields are written first, then the code, then a second copy of needReportProblem, errorCode and
 * leaveReasonErrorDesc, and the Parcel constructor reads them back in exactly that order.
 */
package com.zipow.videobox.broadcast.model.conf;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NetWorkErrorJmfParam extends NormalJmfParam {
    /**
     * The three-argument constructor does not set this, so it stays 0 until
     * setLastNetworkErrorCode is called or a Parcel supplies it.
     */
    public int lastNetworkErrorCode;

    public NetWorkErrorJmfParam(boolean needReportProblem, int errorCode, @Nullable String leaveReasonErrorDesc) {
        super(needReportProblem, errorCode, leaveReasonErrorDesc);
    }

    public int getLastNetworkErrorCode() {
        return lastNetworkErrorCode;
    }

    public void setLastNetworkErrorCode(int lastNetworkErrorCode) {
        this.lastNetworkErrorCode = lastNetworkErrorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmNetWorkErrorJmfParamParam{" +
                "lastNetworkErrorCode=" + lastNetworkErrorCode +
                ", needReportProblem=" + needReportProblem +
                ", errorCode=" + errorCode +
                ", leaveReasonErrorDesc='" + leaveReasonErrorDesc + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This is written right after the superclass block, so it is the first value read after
        // super(in).
        dest.writeInt(this.lastNetworkErrorCode);
        dest.writeByte(this.needReportProblem ? (byte) 0x01 : (byte) 0x00);
        dest.writeInt(this.errorCode);
        dest.writeString(this.leaveReasonErrorDesc);
    }

    public NetWorkErrorJmfParam(Parcel in) {
        // super(in) consumes the superclass block first. The reads that follow must match
        // writeToParcel line for line, and the last three replace the values super(in) just set.
        super(in);
        this.lastNetworkErrorCode = in.readInt();
        this.needReportProblem = in.readByte() != 0x00;
        this.errorCode = in.readInt();
        this.leaveReasonErrorDesc = in.readString();
    }

    public static final Creator<NetWorkErrorJmfParam> CREATOR = new Creator<NetWorkErrorJmfParam>() {
        @Override
        public NetWorkErrorJmfParam createFromParcel(Parcel source) {
            return new NetWorkErrorJmfParam(source);
        }

        @Override
        public NetWorkErrorJmfParam[] newArray(int size) {
            return new NetWorkErrorJmfParam[size];
        }
    };
}
