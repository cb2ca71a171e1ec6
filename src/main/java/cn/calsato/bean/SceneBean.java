package cn.calsato.bean;

/**
 * The SCENE setting: the catering mode (scene 1 to 3, Api.lightcateringmode), whether new takeout
 * orders are announced (0) or confirmed automatically (1), and whether a desk stays occupied after
 * settling (1).
 */
public class SceneBean {

    private int scene;
    private int autoconfirmorder;
    private int ifdefaultoccupy;

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getAutoconfirmorder() {
        return autoconfirmorder;
    }

    public void setAutoconfirmorder(int autoconfirmorder) {
        this.autoconfirmorder = autoconfirmorder;
    }

    public int getIfdefaultoccupy() {
        return ifdefaultoccupy;
    }

    public void setIfdefaultoccupy(int ifdefaultoccupy) {
        this.ifdefaultoccupy = ifdefaultoccupy;
    }
}
