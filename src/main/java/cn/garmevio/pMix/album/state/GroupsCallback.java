/*
 * Adapts AlbumManager to an RxJava Action1 so it can subscribe on RxBus. Each event is cast and
 * forwarded to onGroupsLoaded; the cast holds because observe filters by type.
 */
package cn.garmevio.pMix.album.state;

import cn.garmevio.pMix.album.callback.DefaultAlbumCallback;

import rx.functions.Action1;

final class GroupsCallback implements Action1<Object> {
    private final AlbumManager owner;

    private GroupsCallback(AlbumManager owner) {
        this.owner = owner;
    }

    public static Action1<Object> create(AlbumManager owner) {
        return new GroupsCallback(owner);
    }

    @Override
    public void call(Object o) {
        owner.onGroupsLoaded((DefaultAlbumCallback) o);
    }
}
