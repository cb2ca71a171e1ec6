/*
 * Parses data.template_names as a plain list of strings. The list is null when the key is missing,
 * and each name is kept as sent.
 */
package cn.calsato.net.model;

import java.util.List;

/**
 * Answer of getTemplateNames.
 */
public class GetTemplateNamesModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> template_names;

        public List<String> getTemplate_names() {
            return template_names;
        }
    }
}
