/*
 * Holds one recommended material. MaterialManager.getRecommendPlay returns only the first row that
 * RecommendPlayHelper lists, so when several rows are stored the rest are not used there. Every
 * field except the int id is a string, including timeStamp.
 */
package cn.garmevio.pMix.material.model;

/**
 * @类:RecommendPlay
 * @描述:推荐的素材数据
 */

public class RecommendPlay {

	private int id;
	private String materialId;
	private String searchKey;
	private String name;
	private String iconUrl;
	/**统计标识*/
	private String tjId;
	/**时间戳*/
	private String timeStamp;
	private String cover;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMaterialId() {
		return materialId;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTjId() {
		return tjId;
	}

	public void setTjId(String tjId) {
		this.tjId = tjId;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	@Override
	public String toString() {
		// Lists every field and quotes the string values, which keeps null and empty values apart
		// in logs.
		return "RecommendPlay{" +
				"id=" + id +
				", materialId='" + materialId + '\'' +
				", searchKey='" + searchKey + '\'' +
				", name='" + name + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				", tjId='" + tjId + '\'' +
				", timeStamp='" + timeStamp + '\'' +
				", cover='" + cover + '\'' +
				'}';
	}
}
