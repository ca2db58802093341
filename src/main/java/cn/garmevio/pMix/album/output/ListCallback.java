/*
 * Adapts AlbumManager's group-ready notification for the album screen: the list it receives is
 * passed unchanged to AlbumActivity.updateGridData, which replaces the grid adapter's data.
 */
package cn.garmevio.pMix.album.output;

import java.util.List;

import cn.garmevio.pMix.album.state.AlbumManager;

/*package*/ final class ListCallback implements AlbumManager.GroupsListener {
    private final AlbumActivity activity;

    private ListCallback(final AlbumActivity activity) {
        this.activity = activity;
    }

    public static AlbumManager.GroupsListener of(final AlbumActivity activity) {
        return new ListCallback(activity);
    }

    @Override
    public void onGroupsReady(List list) {
        activity.updateGridData(list);
    }
}
