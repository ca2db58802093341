/*
 * Lists four channel kinds, each carrying a fixed Chinese display label that getName returns.
 */
package cn.garmevio.pMix.mix.output.enumerate;

public enum MixChannel {
    NORMAL("普通"),
    CIRCLE("社区"),
    MISSION("任务大厅"),
    RECOMMEND("推荐位");

    private String name;

    public String getName() {
        return name;
    }

    MixChannel(String name) {
        this.name = name;
    }
}
