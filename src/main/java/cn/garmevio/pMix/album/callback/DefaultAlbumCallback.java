/*
 * Default AlbumCallback implementation; it adds no members of its own.
 */
package cn.garmevio.pMix.album.callback;

public class DefaultAlbumCallback implements AlbumCallback {
}
