/*
 * Loads MaterialCenterHomeActivity against the server data and lays out its list at a fixed size.
 * It checks the group rows and, for each item, the name, download mark and new badge. It then
 * checks the clicks that open details, a group's page and the settings page. loadedHome waits
 * until MaterialListCache holds the home data, and the group page built afterwards reads that same
 * cache, so it must be created after the home has loaded. A broadcast from UnzipCompletedReceiver,
 * sent before layout, shows how an unzip finishing while the page is open changes an item's mark.
 */
package cn.garmevio.pMix.material_center.output;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material_center.StoreTestBase;
import cn.garmevio.pMix.material_center.output.assist.MaterialListCache;
import cn.garmevio.pMix.material_center.receiver.UnzipCompletedReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialCenterHomeActivityTest extends StoreTestBase {

    /**
     * Returns the text of the TextView with the given id inside an item view.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays out the list at exactly 1080 by 5000 pixels so its rows get bound;
     * findViewHolderForAdapterPosition returns null for rows not laid out, and the tall height
     * leaves room for all of them.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /**
     * Starts the home with RouteType.HOME and returns only once MaterialListCache has the home
     * data, the point from which the lists can be checked.
     */
    private ActivityController<MaterialCenterHomeActivity> loadedHome() throws Exception {
        ActivityController<MaterialCenterHomeActivity> home = Robolectric.buildActivity(MaterialCenterHomeActivity.class,
                new Intent().putExtra("ROUTE_TYPE_KEY", RouteType.HOME)).setup();
        waitFor(() -> MaterialListCache.getInstance().getHomeData() != null);
        return home;
    }

    @Test
    public void showsTheServersGroupsWithTheirMarksAndOpensTheOtherPages() throws Exception {
        ActivityController<MaterialCenterHomeActivity> controller = loadedHome();
        MaterialCenterHomeActivity home = controller.get();
        // a template unzipped meanwhile is marked as obtained
        app.sendBroadcast(new Intent(UnzipCompletedReceiver.ACTION_UNZIP_DONE).putExtra(UnzipCompletedReceiver.EXTRA_ID, "2002"));
        // Idling the main looper delivers the broadcast to the page's receiver before the list is
        // measured and bound.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = laidOut((RecyclerView) home.findViewById(R.id.rv_list_material));

        // Three adapter rows, with the two groups at positions 1 and 2.
        assertEquals(3, list.getAdapter().getItemCount());
        View hot = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("热门推荐", text(hot, R.id.tv_item_material));
        ViewGroup items = hot.findViewById(R.id.cg_item_material);
        // Each row gives the expected name and download mark of the item at that index, in the
        // group's order.
        String[][] expected = {{"星空漫游", "下载"}, {"水墨留白", "已获取"}, {"霓虹剪影", "下载"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], text(items.getChildAt(i), R.id.tv_materialchosegroup_item1));
            assertEquals(expected[i][1], text(items.getChildAt(i), R.id.tv_materialchosegroup_isdown));
            // only 2003 has a non-zero timestamp on the server
            assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE, items.getChildAt(i).findViewById(R.id.iv_isnew_materialchosegroup).getVisibility());
        }
        // The group keeps a fourth child slot and hides it with GONE, because this group has only
        // three items.
        assertEquals(View.GONE, items.getChildAt(3).getVisibility());
        // the second group lists 2003 and 2099, which the server does not hold
        View fresh = list.findViewHolderForAdapterPosition(2).itemView;
        ViewGroup freshItems = fresh.findViewById(R.id.cg_item_material);
        assertEquals("霓虹剪影", text(freshItems.getChildAt(0), R.id.tv_materialchosegroup_item1));
        assertEquals(View.GONE, freshItems.getChildAt(1).getVisibility());

        // Clicking the second item, 2002, opens the details page with that id under DETAIL_ID_KEY.
        items.getChildAt(1).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(MaterialCenterDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2002", details.getStringExtra("DETAIL_ID_KEY"));
        // The second group's more link passes the group id "102" in the "groupid" extra; that same
        // intent is reused below to build the group page.
        fresh.findViewById(R.id.ll_more_material).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals("102", more.getStringExtra("groupid"));
        home.findViewById(R.id.aiv_playchange_material).performClick();
        assertEquals(MaterialCenterSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the group page shows that group from the cached home data
        MaterialCenterMoreActivity group = Robolectric.buildActivity(MaterialCenterMoreActivity.class, more).setup().get();
        assertEquals("新品上架", ((TextView) group.findViewById(R.id.tv_title_material_more)).getText().toString());
        RecyclerView grid = laidOut((RecyclerView) group.findViewById(R.id.rv_list_material_more));
        // Two grid rows for a group that lists 2003 and 2099, with 霓虹剪影 at position 1 after the
        // first row.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("霓虹剪影", text(grid.findViewHolderForAdapterPosition(1).itemView, R.id.tv_material_more));
        controller.pause().stop().destroy();
    }
}
