package cn.calsato.net.model;

/**
 * Answer of resetPassword; the app reads the message.
 */
public class ResetPasswordModel extends BaseModel {

}
