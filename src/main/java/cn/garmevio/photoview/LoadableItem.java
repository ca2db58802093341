/*
 * Item callbacks for receiving data and for each stage of a load.
 */
package cn.garmevio.photoview;

public interface LoadableItem
{
	void setData(Object data);

	void onLoadStart();

	void onDataLoaded(Object obj);

	void onLoadSuccess();

	void onLoadError();
}
