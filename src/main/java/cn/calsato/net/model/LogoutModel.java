package cn.calsato.net.model;

/**
 * Answer of logout; the app reads only the code.
 */
public class LogoutModel extends BaseModel {

}
