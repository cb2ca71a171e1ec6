/*
 * Wraps one ElemeOrderModel in the field data, reached through getResult and setResult.
 */
package cn.calsato.net.model;

public class GetOrderModel extends BaseModel{

    private ElemeOrderModel data;

    public ElemeOrderModel getResult() {
        return data;
    }

    public void setResult(ElemeOrderModel data) {
        this.data = data;
    }


}
