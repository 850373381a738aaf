/*
 * Extends NormalJmfParam with a participant limit and an optional URL for Parcel transport.
 * writeToParcel first lets the superclass write its fields, then appends the limit, the URL, and
 * again needReportProblem, errorCode and leaveReasonErrorDesc. The Parcel constructor reads in the
 * same sequence, so the two lists must stay in step.
 */
package com.zipow.videobox.broadcast.model.conf;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FullJmfParam extends NormalJmfParam {
    /**
     * The limit starts at -1 until setParticipantLimits assigns a value.
     */
    public int mParticipantLimits = -1;
    @Nullable
    public String mWlsUrl;

    /**
     * Because this uses the three-argument superclass constructor, webinar and reportIssue stay
     * false and webinarRegUrl stays null.
     */
    public FullJmfParam(boolean needReportProblem, int errorCode, @Nullable String leaveReasonErrorDesc) {
        super(needReportProblem, errorCode, leaveReasonErrorDesc);
    }

    public void setParticipantLimits(int participantLimits) {
        mParticipantLimits = participantLimits;
    }

    public void setWlsUrl(@Nullable String wlsUrl) {
        mWlsUrl = wlsUrl;
    }

    public int getParticipantLimits() {
        return mParticipantLimits;
    }

    @Nullable
    public String getWlsUrl() {
        return mWlsUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmFullJmfParamParam{" +
                "mParticipantLimits=" + mParticipantLimits +
                ", mWlsUrl='" + mWlsUrl + '\'' +
                ", needReportProblem=" + needReportProblem +
                ", errorCode=" + errorCode +
                ", leaveReasonErrorDesc='" + leaveReasonErrorDesc + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mParticipantLimits);
        dest.writeString(this.mWlsUrl);

        dest.writeByte(this.needReportProblem ? (byte) 0x01 : (byte) 0x00);
        dest.writeInt(this.errorCode);
        dest.writeString(this.leaveReasonErrorDesc);
    }

    public FullJmfParam(Parcel in) {
        // super(in) must run first because the superclass fields sit at the start of the Parcel.
        // The reads after it then overwrite needReportProblem, errorCode and leaveReasonErrorDesc
        // with the copies written at the end.
        super(in);
        this.mParticipantLimits = in.readInt();
        this.mWlsUrl = in.readString();

        this.needReportProblem = in.readByte() != 0x00;
        this.errorCode = in.readInt();
        this.leaveReasonErrorDesc = in.readString();
    }

    public static final Creator<FullJmfParam> CREATOR = new Creator<FullJmfParam>() {
        @Override
        public FullJmfParam createFromParcel(Parcel source) {
            return new FullJmfParam(source);
        }

        @Override
        public FullJmfParam[] newArray(int size) {
            return new FullJmfParam[size];
        }
    };
}
