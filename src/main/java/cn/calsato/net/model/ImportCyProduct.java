/*
 * Models the result of a product import as four row counts inside one DataBean. The counts are
 * only held, not derived or checked against each other.
 */
package cn.calsato.net.model;

import java.io.Serializable;

public class ImportCyProduct extends BaseModel {

    /**
     * data : {"all_rows":17,"exist_rows":1,"new_rows":15,"result_rows":16}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable with a fixed serialVersionUID. Changing that constant breaks reading back
     * instances written under the old value.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = -8484832152446649083L;
        /**
         * all_rows : 17
         * exist_rows : 1
         * new_rows : 15
         * result_rows : 16
         */

        private int exist_rows;
        /**
         * The counts are primitive ints, so a missing key reads as 0. The class does not enforce
         * that exist_rows plus new_rows matches all_rows or result_rows.
         */
        private int all_rows;
        private int result_rows;
        private int new_rows;

        public int getExist_rows() {
            return exist_rows;
        }

        public void setExist_rows(int exist_rows) {
            this.exist_rows = exist_rows;
        }

        public int getAll_rows() {
            return all_rows;
        }

        public void setAll_rows(int all_rows) {
            this.all_rows = all_rows;
        }

        public int getResult_rows() {
            return result_rows;
        }

        public void setResult_rows(int result_rows) {
            this.result_rows = result_rows;
        }

        public int getNew_rows() {
            return new_rows;
        }

        public void setNew_rows(int new_rows) {
            this.new_rows = new_rows;
        }
    }
}
