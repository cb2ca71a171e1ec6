package cn.calsato.net.model;

/**
 * Answer of sendValidcode; the app reads the message.
 */
public class SendValidcodeModel extends BaseModel {

}
