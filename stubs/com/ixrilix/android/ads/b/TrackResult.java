// Stand-in for the ixrilix SDK's tracking result (b.TrackResult, absent): the status, errcode and reset fields of a tracking answer.
package com.ixrilix.android.ads.b;

public class TrackResult {
    public String status;
    public String errcode;
    public String reset;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setReset(String reset) {
        this.reset = reset;
    }
}
