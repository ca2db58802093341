/*
 * Pairs one DataBean with an int code and a boolean flag, holding all three in mutable fields
 * reached through plain getters and setters with no checks. DataBean stores two titles, two long
 * times and a des string the same way. Neither class declares a constructor, so both start with
 * nulls, zeros and false until setters run. The outer toString calls DataBean's toString, giving
 * one nested text.
 */
package com.elnenor.missionhall.model.interact_gz;

public class MHEntryData
{
    /**
     * Null until setData runs; toString then prints data=null rather than failing.
     */
    private DataBean data;
    private int code;
    private boolean success;

    public DataBean getData()
    {
        return data;
    }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    @Override
    public String toString()
    {
        // String concatenation turns a null data into the text null, so a fresh object prints
        // MHEntryData{data=null, code=0, success=false}.
        return "MHEntryData{" +
                "data=" + data +
                ", code=" + code +
                ", success=" + success +
                '}';
    }

    public static class DataBean
    {
        private String recommendTitle;
        private long recommendTime;
        private String des;
        private String awardTitle;
        private long awardTime;

        @Override
        public String toString()
        {
            // Null strings print quoted, as recommendTitle='null', and cannot be told apart from
            // the literal text null; unset times print as 0.
            return "DataBean{" +
                    "recommendTitle='" + recommendTitle + '\'' +
                    ", recommendTime=" + recommendTime +
                    ", des='" + des + '\'' +
                    ", awardTitle='" + awardTitle + '\'' +
                    ", awardTime=" + awardTime +
                    '}';
        }

        public String getRecommendTitle()
        {
            return recommendTitle;
        }

        public void setRecommendTitle(String recommendTitle)
        {
            this.recommendTitle = recommendTitle;
        }

        public long getRecommendTime()
        {
            return recommendTime;
        }

        public void setRecommendTime(long recommendTime)
        {
            this.recommendTime = recommendTime;
        }

        public String getDes()
        {
            return des;
        }

        public void setDes(String des)
        {
            this.des = des;
        }

        public String getAwardTitle()
        {
            return awardTitle;
        }

        public void setAwardTitle(String awardTitle)
        {
            this.awardTitle = awardTitle;
        }

        public long getAwardTime()
        {
            return awardTime;
        }

        public void setAwardTime(long awardTime)
        {
            this.awardTime = awardTime;
        }
    }
}
