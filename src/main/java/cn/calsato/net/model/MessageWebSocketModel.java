/*
 * Holds one message as three strings: data_key, the data itself and the outlet id. The class does
 * no parsing, so each value stays the raw text it was set to.
 */
package cn.calsato.net.model;

public class MessageWebSocketModel {
    private String data_key;
    private String data;
    private String outlet_id;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(String outlet_id) {
        this.outlet_id = outlet_id;
    }

    public String getData_key() {
        return data_key;
    }

    public void setData_key(String data_key) {
        this.data_key = data_key;
    }
}
