package cn.calsato.net.model;

/**
 * Answer of signup; the app reads the message.
 */
public class SignupModel extends BaseModel {

}
