/*
 * Holds a report flag, an error code, an optional description, a webinar flag with an optional
 * URL, and a report-issue flag, all for Parcel transport. writeToParcel lays these out as byte,
 * int, string, byte, string, byte, and the Parcel constructor reads them in the same order.
 * FullJmfParam and NetWorkErrorJmfParam call both methods and append their own fields after this
 * block, so changing this layout shifts theirs too.
 */
package com.zipow.videobox.broadcast.model.conf;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.utils.ZmStringUtils;

public class NormalJmfParam implements Parcelable {
    /**
     * The fields are public, so subclasses and callers read and write them directly as well as
     * through the getters.
     */
    public boolean needReportProblem;
    public int errorCode;

    @Nullable
    public String leaveReasonErrorDesc;

    public boolean webinar = false;
    @Nullable
    public String webinarRegUrl;

    /**
     * Neither value constructor sets this; it is changed through setReportIssue, direct field
     * access or the Parcel constructor.
     */
    public boolean reportIssue = false;

    public NormalJmfParam(boolean needReportProblem, int errorCode, @Nullable String leaveReasonErrorDesc, boolean webinar,
                          @Nullable String webinarRegUrl) {
        this.needReportProblem = needReportProblem;
        this.errorCode = errorCode;
        this.leaveReasonErrorDesc = leaveReasonErrorDesc;
        this.webinar = webinar;
        this.webinarRegUrl = webinarRegUrl;
    }

    /**
     * This leaves webinar and reportIssue false and webinarRegUrl null, and it is the constructor
     * both subclasses use.
     */
    public NormalJmfParam(boolean needReportProblem, int errorCode, @Nullable String leaveReasonErrorDesc) {
        this.needReportProblem = needReportProblem;
        this.errorCode = errorCode;
        this.leaveReasonErrorDesc = leaveReasonErrorDesc;
    }

    public void setReportIssue(boolean reportIssue) {
        this.reportIssue = reportIssue;
    }

    public boolean isWebinar() {
        return webinar;
    }

    @Nullable
    public String getLeaveReasonErrorDesc() {
        return leaveReasonErrorDesc;
    }

    @Nullable
    public String getWebinarRegUrl() {
        return webinarRegUrl;
    }

    public boolean isReportIssue() {
        return reportIssue;
    }

    public boolean isNeedReportProblem() {
        return needReportProblem;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // The nullable strings go through ZmStringUtils.safeString before they are joined into the
        // text.
        return "ZmNormalJmfParam{" +
                "needReportProblem=" + needReportProblem +
                ", errorCode=" + errorCode +
                ", leaveReasonErrorDesc='" + ZmStringUtils.safeString(leaveReasonErrorDesc) +
                ", isWebinar=" + webinar +
                ", webinarRegUrl=" + ZmStringUtils.safeString(webinarRegUrl) +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.needReportProblem ? (byte) 0x01 : (byte) 0x00);
        dest.writeInt(this.errorCode);
        dest.writeString(this.leaveReasonErrorDesc);
        dest.writeByte(this.webinar ? (byte) 0x01 : (byte) 0x00);
        dest.writeString(this.webinarRegUrl);
        // reportIssue is written last, after webinarRegUrl, so the Parcel constructor reads it
        // last, and subclass fields follow it in the same Parcel.
        dest.writeByte(this.reportIssue ? (byte) 0x01 : (byte) 0x00);
    }

    public NormalJmfParam(Parcel in) {
        this.needReportProblem = in.readByte() != 0x00;
        this.errorCode = in.readInt();
        this.leaveReasonErrorDesc = in.readString();
        this.webinar = in.readByte() != 0x00;
        this.webinarRegUrl = in.readString();
        this.reportIssue = in.readByte() != 0x00;
    }

    public static final Creator<NormalJmfParam> CREATOR = new Creator<NormalJmfParam>() {
        @Override
        public NormalJmfParam createFromParcel(Parcel source) {
            return new NormalJmfParam(source);
        }

        @Override
        public NormalJmfParam[] newArray(int size) {
            return new NormalJmfParam[size];
        }
    };
}
