package cn.calsato.bean;

import java.util.List;

/**
 * A desk area by name, with the names of its desks.
 */
public class AreaBean {

    private String area;
    private List<String> desk_nolist;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<String> getDesk_nolist() {
        return desk_nolist;
    }

    public void setDesk_nolist(List<String> desk_nolist) {
        this.desk_nolist = desk_nolist;
    }
}
