/*
 * Holds one explanation image of a play together with its title and description.
 * AddPlayTask.parseExplains builds it and PlayTipHelper stores and lists it by playId.
 */
package cn.garmevio.pMix.material.model;

/**
 * @类:PlayTip
 * @说明:合成包中说明图片相关类
 */

public class PlayTip {

	private int id ; //数据库id
	private int playId ; //所属 PlayType 的 id
	private int pos;  //在数组中的位置
	/**
	 * Play directory plus the expl entry, with .png and .jpg replaced by .img.
	 */
	private String path;  //图片的路径
	/**
	 * title and desc start as empty strings, so a tip whose index runs past the explTitle or
	 * explDesc arrays keeps "" rather than null.
	 */
	private String title = "" ;
	private String desc = "";

	public PlayTip(){}

	public PlayTip(int id, int playId, int pos, String path, String title, String desc) {
		this.id = id;
		this.playId = playId;
		this.pos = pos;
		this.path = path;
		this.title = title;
		this.desc = desc;
	}

	public int getId(){ return id; }

	public void setId(int id){ this.id = id; }

	public int getPlayId(){ return playId; }

	public void setPlayId(int playId){ this.playId = playId; }

	public int getPos(){ return pos; }

	public void setPos(int pos){ this.pos = pos; }

	public String getPath(){ return path; }

	public void setPath(String path){ this.path = path; }

	public String getTitle(){ return title; }

	public void setTitle(String title){ this.title = title; }

	public String getDesc(){ return desc; }

	public void setDesc(String desc){ this.desc = desc; }

	@Override
	public String toString() {
		return "PlayTip{" +
				"id=" + id +
				", playId=" + playId +
				", pos=" + pos +
				", path='" + path + '\'' +
				", title='" + title + '\'' +
				", desc='" + desc + '\'' +
				'}';
	}
}
