/*
 * Holds one recommended app entry as the parser fills it from an XML item element: a numeric id, a
 * display name, a thumbnail image address, a download link and a description. The adapter displays
 * name, thumb and info, and the fragments read name and download link when an entry is clicked.
 */
package cn.garmevio.pMix.recommend.bean;

public class RecommendBean {

    /**
     * Set by the parser from the first attribute of the item element.
     */
    private int id;
    private String name;
    private String thumb;
    private String downloadUrl;
    private String info;

    /**
     * The parser uses this constructor and then fills each field through the setters as the child
     * tags arrive, so any field whose tag is missing stays null.
     */
    public RecommendBean() {
        super();
    }

    public RecommendBean(int id, String name, String thumb, String downloadUrl, String info) {
        this.id = id;
        this.name = name;
        this.thumb = thumb;
        this.downloadUrl = downloadUrl;
        this.info = info;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "RecommendBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", thumb='" + thumb + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", info='" + info + '\'' +
                '}';
    }
}
