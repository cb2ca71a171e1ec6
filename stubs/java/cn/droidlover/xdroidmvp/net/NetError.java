// Stand-in for XDroidMvp's NetError (JitPack only, not served): a failed request as the
// subscribers see it in onFail, with its kind.
package cn.droidlover.xdroidmvp.net;

public class NetError extends Exception {
    /** The answer could not be read as the expected model. */
    public static final int ParseError = 0;
    /** No connection: unknown host, refused, reset or timed out. */
    public static final int NoConnectError = 1;
    /** Anything else, such as an HTTP status other than 2xx. */
    public static final int OtherError = 5;

    private final int type;

    public NetError(Throwable cause, int type) {
        super(cause.getMessage(), cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
