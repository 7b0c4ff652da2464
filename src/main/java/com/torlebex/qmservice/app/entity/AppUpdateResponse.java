package com.torlebex.qmservice.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new version of the app: its package (file name and address), whether the update is forced
 * ("force"), the version and its change log.
 */
public class AppUpdateResponse implements Parcelable {

    private String filename;
    private String download_url;
    private String update_type;
    private String version;
    private String update_log;

    public AppUpdateResponse() {
    }

    protected AppUpdateResponse(Parcel in) {
        filename = in.readString();
        download_url = in.readString();
        update_type = in.readString();
        version = in.readString();
        update_log = in.readString();
    }

    public static final Creator<AppUpdateResponse> CREATOR = new Creator<AppUpdateResponse>() {
        @Override
        public AppUpdateResponse createFromParcel(Parcel in) {
            return new AppUpdateResponse(in);
        }

        @Override
        public AppUpdateResponse[] newArray(int size) {
            return new AppUpdateResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filename);
        dest.writeString(download_url);
        dest.writeString(update_type);
        dest.writeString(version);
        dest.writeString(update_log);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFilename() {
        return filename;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdate_log() {
        return update_log;
    }
}
