/*
 * Holds the home page groups of a response. Each list entry is a group with a name, a stat_id and
 * the ids of its templates, and those ids name entries of the full list held by
 * TemplateListAllBean. Unlike the other response beans here, it has setters all the way down to
 * the group ids, so the tree can be built or changed in code as well as read.
 */
package cn.garmevio.pMix.material_center.output.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页作品分组（Template/GetTemplateList, page_type 1）: each entry is a group whose art_id is the
 * group id, with the template ids it holds.
 */
public class TemplateListBean implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the given reference without copying it, as every setter in this file does. A later
     * change to the passed object shows through this bean.
     */
    public void setData(DataBean data) {
        this.data = data;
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

        public void setRet_data(RetDataBean ret_data) {
            this.ret_data = ret_data;
        }

        public static class RetDataBean implements Serializable {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean implements Serializable {
                private String art_id;
                private String name;
                /**
                 * Kept as text here, while ArticleInfoBean keeps its statistic ids as int.
                 */
                private String stat_id;
                /**
                 * Template ids of this group in list order. Each is a String, so matching against
                 * TemplateListAllBean entries goes through equals.
                 */
                private List<GroupBean> group;

                public String getArt_id() {
                    return art_id;
                }

                public void setArt_id(String art_id) {
                    this.art_id = art_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getStat_id() {
                    return stat_id;
                }

                public void setStat_id(String stat_id) {
                    this.stat_id = stat_id;
                }

                public List<GroupBean> getGroup() {
                    return group;
                }

                public void setGroup(List<GroupBean> group) {
                    this.group = group;
                }

                /**
                 * Wraps a single id, so each group entry maps to an object with one id field.
                 */
                public static class GroupBean implements Serializable {
                    private String id;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }
                }
            }
        }
    }
}
