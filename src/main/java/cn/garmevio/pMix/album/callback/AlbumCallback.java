/*
 * Empty marker interface for album callbacks; it declares no methods.
 */
package cn.garmevio.pMix.album.callback;

public interface AlbumCallback {
}
