package cn.calsato.net.model;

/**
 * Answer of saveDepositOrCollect; the app reads only the code.
 */
public class SaveDepositOrCollectModel extends BaseModel {

}
