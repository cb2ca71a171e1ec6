package cn.calsato.net.model;

/**
 * Answer of getNoticeNum; the app reads only the code.
 */
public class GetNoticeNumModel extends BaseModel {

}
