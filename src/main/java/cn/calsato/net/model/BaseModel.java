package cn.calsato.net.model;

import java.io.Serializable;

/**
 * The envelope every answer shares: code (200 is success; other codes such as 7002 are answers
 * too, read by the caller) and message.
 */
public class BaseModel implements Serializable {

    /**
     * Stays 0 when the answer carries no code. That is not 200, so such an answer counts as a
     * failure.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
