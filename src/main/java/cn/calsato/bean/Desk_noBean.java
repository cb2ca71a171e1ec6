package cn.calsato.bean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The DESK_NO outlet setting: desk names grouped by area, e.g.
 * {"outlet_id":"100","desk_nos":{"Hall":[{"name":"A1"}]}}. The map keeps the areas in their order.
 */
public class Desk_noBean {

    private String outlet_id;
    private LinkedHashMap<String, List<ABean>> desk_nos;

    public String getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(String outlet_id) {
        this.outlet_id = outlet_id;
    }

    public LinkedHashMap<String, List<ABean>> getDesk_nos() {
        return desk_nos;
    }

    public void setDesk_nos(LinkedHashMap<String, List<ABean>> desk_nos) {
        this.desk_nos = desk_nos;
    }

    public static class ABean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
