package cn.calsato.constants;

/**
 * Description:配置常量
 */

public class SPConstants {
    //是否震动
    public static final String KEY_VIBRATE = "preferences_vibrate";
    //是否开启蜂鸣提醒
    public static final String KEY_PLAY_BEEP = "preferences_play_beep";
}
