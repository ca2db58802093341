/*
 * Carries a banner answer as a numeric code, a success flag and a list of DataBean entries, each
 * holding one banner's picture, link and description. The getters and setters are plain and do no
 * checks.
 */
package com.elnenor.missionhall.model.wallet.walletadvertise;

import java.util.List;

/**
 * Answer of banner/getBanner.
 */
public class Advertise {
    private int code;
    private boolean success;
    /**
     * Null until setData runs, so a reader must check it before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One banner; each of its three strings stays null when it was never set.
     */
    public static class DataBean {
        private String bannerPic;
        private String bannerLink;
        private String bannerDesc;

        public String getBannerPic() {
            return bannerPic;
        }

        public void setBannerPic(String bannerPic) {
            this.bannerPic = bannerPic;
        }

        public String getBannerLink() {
            return bannerLink;
        }

        public void setBannerLink(String bannerLink) {
            this.bannerLink = bannerLink;
        }

        public String getBannerDesc() {
            return bannerDesc;
        }

        public void setBannerDesc(String bannerDesc) {
            this.bannerDesc = bannerDesc;
        }

    }
}
