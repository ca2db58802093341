/*
 * Holds a three-level region tree read from JSON. A top-level Location holds ChildBeanX entries,
 * each of those holds ChildBean leaves, and every level has the same location_id and location_name
 * keys. The class has getters only.
 */
package cn.garmevio.pMix.user.bean;

import java.util.List;

/**
 * 地区（assets/location.json，由 Gson 解析，字段名即 json 的键）。
 * 一级 id 3 位，二级 6 位，三级 9 或 12 位。
 */
public class Location {
    private String location_id;
    private String location_name;
    /**
     * Stays null rather than empty when the JSON gives a node no children, since nothing else
     * assigns it.
     */
    private List<ChildBeanX> child;

    public String getLocation_id() {
        return location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public List<ChildBeanX> getChild() {
        return child;
    }

    /**
     * 二级地区
     */
    public static class ChildBeanX {
        private String location_id;
        private String location_name;
        private List<ChildBean> child;

        public String getLocation_id() {
            return location_id;
        }

        public String getLocation_name() {
            return location_name;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        /**
         * 三级地区
         */
        public static class ChildBean {
            private String location_id;
            private String location_name;

            public String getLocation_id() {
                return location_id;
            }

            public String getLocation_name() {
                return location_name;
            }
        }
    }
}
