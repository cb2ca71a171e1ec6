/*
 * Bus event with tag 0 carrying an int error code and a string detail; both are set at
 * construction and can be replaced later through the setters.
 */
package cn.droidlover.xdroidmvp.event;

public class ErrorEvent extends IBus.AbsEvent {

    private int errormsg;

    private String detail;

    public ErrorEvent(int errormsg, String detail) {
        this.errormsg = errormsg;
        this.detail = detail;
    }

    public int getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(int errormsg) {
        this.errormsg = errormsg;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public int getTag() {
        return 0;
    }
}
