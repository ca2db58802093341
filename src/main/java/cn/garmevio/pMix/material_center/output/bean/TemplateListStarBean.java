/*
 * Maps a response down to two status codes, the outer code and the nested data.ret_code. The class
 * has no field for any list.
 */
package cn.garmevio.pMix.material_center.output.bean;

import java.io.Serializable;

/**
 * 推荐（Template/GetTemplateList, page_type 2 without group）: only its status is read.
 */
public class TemplateListStarBean implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int ret_code;

        public int getRet_code() {
            return ret_code;
        }
    }
}
