/*
 * Describes one status post in a status-log reply: its picture, a viewer count stored as a string,
 * and the StatusViewersDetail records for who viewed it. Gson fills these fields from the JSON
 * keys named in the annotations. The Parcelable methods flatten and rebuild all three fields in a
 * fixed order: picture, count, then viewer list.
 */
package com.lorvinia.application.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusLog implements Parcelable
{

    @SerializedName("status_pic")
    @Expose
    private String statusPic;
    @SerializedName("total_viewers")
    @Expose
    private String totalViewers;
    @SerializedName("viewers_details")
    @Expose
    private List<StatusViewersDetail> viewersDetails = null;
    public final static Creator<StatusLog> CREATOR = new Creator<StatusLog>() {


        @SuppressWarnings({
                "unchecked"
        })
        public StatusLog createFromParcel(Parcel in) {
            return new StatusLog(in);
        }

        public StatusLog[] newArray(int size) {
            return (new StatusLog[size]);
        }

    }
            ;

    protected StatusLog(Parcel in) {
        this.statusPic = ((String) in.readValue((String.class.getClassLoader())));
        this.totalViewers = ((String) in.readValue((String.class.getClassLoader())));
        // writeList stores each viewer by class name, and this loader lets the reader find
        // StatusViewersDetail's CREATOR. The three reads must mirror the order in writeToParcel.
        this.viewersDetails = in.readArrayList((com.lorvinia.application.models.StatusViewersDetail.class.getClassLoader()));
    }

    public StatusLog() {
    }

    public String getStatusPic() {
        return statusPic;
    }

    public void setStatusPic(String statusPic) {
        this.statusPic = statusPic;
    }

    public String getTotalViewers() {
        return totalViewers;
    }

    public void setTotalViewers(String totalViewers) {
        this.totalViewers = totalViewers;
    }

    public List<StatusViewersDetail> getViewersDetails() {
        return viewersDetails;
    }

    public void setViewersDetails(List<StatusViewersDetail> viewersDetails) {
        this.viewersDetails = viewersDetails;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(statusPic);
        dest.writeValue(totalViewers);
        dest.writeList(viewersDetails);
    }

    public int describeContents() {
        return 0;
    }

}
