/*
 * Parses the takeout platform's shop reply. The caller checks the error under data.error first,
 * then reads the shop's busyLevel under data.shop; each is null when its key is missing.
 */
package cn.calsato.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the takeout platform's getShop.
 */
public class GetShopModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reuses ElemeBaseModel's ErrorBean, so its code and message keys parse as they do in that
         * envelope, and a change to ErrorBean changes both replies.
         */
        @SerializedName("error")
        private ElemeBaseModel.DataBean.ErrorBean errorX;
        private ShopBean shop;

        public ElemeBaseModel.DataBean.ErrorBean getErrorX() {
            return errorX;
        }

        public ShopBean getShop() {
            return shop;
        }

        public static class ShopBean {
            private OBusyLevel busyLevel;

            public OBusyLevel getBusyLevel() {
                return busyLevel;
            }
        }
    }
}
