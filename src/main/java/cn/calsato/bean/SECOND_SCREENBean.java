/*
 * Holds display settings for a second screen as plain fields that are read and written only
 * through accessors: one on/off switch plus five text values. No method checks or converts
 * anything, so whatever a caller sets comes back unchanged.
 */
package cn.calsato.bean;

public class SECOND_SCREENBean {

    /**
     * Primitive, so it reads false until set, while the five strings below read null until set.
     */
    private boolean adEnabled;
    private String welcomeWord;
    private String logoPic;
    /**
     * Kept as text; nothing here parses it into a number or duration, so readers must convert it
     * themselves.
     */
    private String freeTime;
    private String adTime;
    private String adSlider;

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public String getWelcomeWord() {
        return welcomeWord;
    }

    public void setWelcomeWord(String welcomeWord) {
        this.welcomeWord = welcomeWord;
    }

    public String getLogoPic() {
        return logoPic;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public String getAdSlider() {
        return adSlider;
    }

    public void setAdSlider(String adSlider) {
        this.adSlider = adSlider;
    }

    public String getAdTime() {
        return adTime;
    }

    public void setAdTime(String adTime) {
        this.adTime = adTime;
    }

    public String getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(String freeTime) {
        this.freeTime = freeTime;
    }
}
