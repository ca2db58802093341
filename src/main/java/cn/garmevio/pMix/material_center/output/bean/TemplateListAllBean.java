/*
 * Holds the full template list of a response and looks entries up by id. getDetailById walks
 * data.ret_data.list in order and returns the first entry whose id equals the given one, and
 * isIdExist is that lookup tested against null.
 */
package cn.garmevio.pMix.material_center.output.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 全部作品（Template/GetTemplateList, page_type 2）: every template the groups may name.
 */
public class TemplateListAllBean implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The template with this id, or null (also while no list has been loaded).
     */
    public DataBean.RetDataBean.ListBean getDetailById(String id) {
        // A missing data, ret_data or list ends the search with null, which is the same result as
        // an id that is not found.
        if (data == null || data.ret_data == null || data.ret_data.list == null) {
            return null;
        }
        // A linear scan where the first match wins. For ids ["7","9","7"] and id "7", the first
        // entry is returned. Entries with a null id are skipped, and a null argument never matches
        // because equals(null) is false.
        for (DataBean.RetDataBean.ListBean bean : data.ret_data.list) {
            if (bean.id != null && bean.id.equals(id)) {
                return bean;
            }
        }
        return null;
    }

    public boolean isIdExist(String id) {
        // True only when getDetailById finds an entry, so a null id gives false.
        return getDetailById(id) != null;
    }

    public static class DataBean implements Serializable {
        private int ret_code;
        private RetDataBean ret_data;

        public int getRet_code() {
            return ret_code;
        }

        public RetDataBean getRet_data() {
            return ret_data;
        }

        public static class RetDataBean implements Serializable {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean implements Serializable {
                private String id;
                private String name;
                private String cover;
                private String timestamp;
                private String search_key;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getCover() {
                    return cover;
                }

                public String getTimestamp() {
                    return timestamp;
                }

                public String getSearch_key() {
                    return search_key;
                }
            }
        }
    }
}
