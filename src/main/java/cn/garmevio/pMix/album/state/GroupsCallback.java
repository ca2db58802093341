package cn.garmevio.pMix.album.state;

import cn.garmevio.pMix.album.callback.DefaultAlbumCallback;

import rx.functions.c;

/**
 * Forwards bus events to the owner, casting each to DefaultAlbumCallback, so only that type may
 * reach it.
 */
final class GroupsCallback implements c {
    private final AlbumManager owner;

    private GroupsCallback(AlbumManager owner) {
        this.owner = owner;
    }

    public static c create(AlbumManager owner) {
        return new GroupsCallback(owner);
    }

    @Override
    public void call(Object o) {
        owner.onGroupsLoaded((DefaultAlbumCallback) o);
    }
}
