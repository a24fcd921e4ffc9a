package com.valvotro.ewt360.questionbank.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * One error category a question can be reported under: the id sent back in "errorids" and the
 * name shown in the dialog.
 */
@Keep
public class ErrorReportItem implements Parcelable {
    String id;
    String name;

    protected ErrorReportItem(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<ErrorReportItem> CREATOR = new Creator<ErrorReportItem>() {
        @Override
        public ErrorReportItem createFromParcel(Parcel in) {
            return new ErrorReportItem(in);
        }

        @Override
        public ErrorReportItem[] newArray(int size) {
            return new ErrorReportItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
