package cn.calsato.net.model;

/**
 * Answer of pointExchangeProduct; the app reads only the code.
 */
public class PointExchangeProductModel extends BaseModel {

}
