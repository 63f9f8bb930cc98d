/*
 * Plain holder for one of the user's own statuses: its id, picture and viewer count, all strings
 * set through the setters.
 */
package com.lorvinia.application.models;

public class OwnStatusLogList {
    private String statusId;
    private String status_pic;
    /**
     * The viewer total is a string, so callers must parse it before comparing or adding counts.
     */
    private String total_viewers;



    /**
     * Every field starts as null.
     */
    public OwnStatusLogList() {
    }


    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }
    public String getStatus_pic() {
        return status_pic;
    }

    public void setStatus_pic(String status_pic) {
        this.status_pic = status_pic;
    }

    public String getTotal_viewers() {
        return total_viewers;
    }

    public void setTotal_viewers(String total_viewers) {
        this.total_viewers = total_viewers;
    }

}
