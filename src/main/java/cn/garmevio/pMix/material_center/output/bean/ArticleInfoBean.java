/*
 * Holds one article response as a read-only tree: the outer code, a DataBean with its own ret_code
 * and ret_data, and a list of article entries. Each entry carries display text, image URLs, the
 * material zip URL, share fields, a lock type, statistic ids and author entries. The class has no
 * setters or assigning constructors, so its fields are filled only by reflection or by Java
 * deserialization. ArticleDownloadDialog reads data.ret_data.list and uses only the first entry's
 * name, materialURL and unlock_type, and it shows an error state when that list is empty.
 */
package cn.garmevio.pMix.material_center.output.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 作品详情（Article/GetArticleInfo）.
 */
public class ArticleInfoBean implements Serializable {
    /**
     * Outer status code. DataBean carries a second one, ret_code, so a response has two status
     * levels.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every nested class implements Serializable, because serializing the outer bean walks the
     * whole tree and fails on any object in it that is not serializable.
     */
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
            /**
             * Stays null unless filled, like every other level here. The getters return fields as
             * they are, with no defaults, so a chain such as getData().getRet_data().getList()
             * needs each level to be present.
             */
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean implements Serializable {
                private String art_id;
                private String name;
                private String desc;
                private String cover;
                private String icon;
                /**
                 * URL of the material zip. ArticleDownloadDialog hands it to
                 * MaterialDownloader.download, either at once or later through startDownload when
                 * a share lock applies.
                 */
                private String materialURL;
                /**
                 * Thumbnail entries, each holding a single thumbURL.
                 */
                private List<ExhibitArrayBean> exhibitArray;
                private String share_title;
                private String share_content;
                private String share_url;
                private String share_img;
                /** "none" or "share_weixin" (unlocked by a share to WeChat Moments). */
                private String unlock_type;
                private int stat_enter_id;
                private int stat_save_id;
                private int stat_share_id;
                /** "1": a business article, shown with its author (custom). */
                private String is_business;
                private List<CustomBean> custom;

                public String getArt_id() {
                    return art_id;
                }

                public String getName() {
                    return name;
                }

                public String getDesc() {
                    return desc;
                }

                public String getCover() {
                    return cover;
                }

                public String getIcon() {
                    return icon;
                }

                public String getMaterialURL() {
                    return materialURL;
                }

                public List<ExhibitArrayBean> getExhibitArray() {
                    return exhibitArray;
                }

                public String getShare_title() {
                    return share_title;
                }

                public String getShare_content() {
                    return share_content;
                }

                public String getShare_url() {
                    return share_url;
                }

                public String getShare_img() {
                    return share_img;
                }

                public String getUnlock_type() {
                    return unlock_type;
                }

                public int getStat_enter_id() {
                    return stat_enter_id;
                }

                public int getStat_save_id() {
                    return stat_save_id;
                }

                public int getStat_share_id() {
                    return stat_share_id;
                }

                public String getIs_business() {
                    return is_business;
                }

                public List<CustomBean> getCustom() {
                    return custom;
                }

                public static class ExhibitArrayBean implements Serializable {
                    private String thumbURL;

                    public String getThumbURL() {
                        return thumbURL;
                    }
                }

                public static class CustomBean implements Serializable {
                    private String author;
                    private String name;
                    private String introduction;

                    public String getAuthor() {
                        return author;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getIntroduction() {
                        return introduction;
                    }
                }
            }
        }
    }
}
