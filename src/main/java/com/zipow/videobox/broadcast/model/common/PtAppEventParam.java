/*
 * Pairs an int event code with a long result for a Parcel. writeToParcel emits the int and then
 * the long, and the Parcel constructor, which CREATOR calls, reads them back in that same order.
 */
package com.zipow.videobox.broadcast.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PtAppEventParam implements Parcelable {
    /**
     * Both fields are public as well as exposed through getters, so callers can change them after
     * construction.
     */
    public int ptEvent;
    public long result;

    public PtAppEventParam(int ptEvent, long result) {
        this.ptEvent = ptEvent;
        this.result = result;
    }

    public int getPtEvent() {
        return ptEvent;
    }

    public long getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmPTAppEventParam{" +
                "ptEvent=" + ptEvent +
                ", result=" + result +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ptEvent);
        dest.writeLong(this.result);
    }

    public PtAppEventParam(Parcel in) {
        // The int must be read before the long to match writeToParcel, and swapping the two reads
        // would put the wrong bytes into both fields.
        this.ptEvent = in.readInt();
        this.result = in.readLong();
    }

    public static final Creator<PtAppEventParam> CREATOR = new Creator<PtAppEventParam>() {
        @Override
        public PtAppEventParam createFromParcel(Parcel source) {
            return new PtAppEventParam(source);
        }

        @Override
        public PtAppEventParam[] newArray(int size) {
            return new PtAppEventParam[size];
        }
    };
}
