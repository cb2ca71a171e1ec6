package cn.calsato.net.model;

/**
 * Answer of getOutletSetting: one named setting of the outlet as a JSON string (code 7002: none
 * stored).
 */
public class GetOutletSettingModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * setting is itself JSON text and needs a second parse; it is null when absent.
         */
        private String setting;

        public String getSetting() {
            return setting;
        }

        public void setSetting(String setting) {
            this.setting = setting;
        }
    }
}
