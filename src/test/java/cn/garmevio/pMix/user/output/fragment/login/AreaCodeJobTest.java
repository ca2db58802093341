/*
 * Tests of the area code picker on the login page and of the list CountryCodeManager builds for
 * it. The first test checks that the picker's ListView has one row per code, that the letter index
 * has over twenty entries, and that picking a row writes its code back to tv_area_code. The second
 * test checks the list order: four "常用" entries, then letter groups in ascending order, each
 * sorted by its sort key, with pos 0 on a group's first row.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.UserTestBase;
import cn.garmevio.pMix.user.bean.Area;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.task.CountryCodeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AreaCodeJobTest extends UserTestBase {

    /** Job 3: the picker lists the codes with a letter index and hands the chosen one back. */
    @Test
    public void picksAnAreaCode() {
        UserActivity activity = open(UserActivity.LOGIN_TAG);
        click(activity, R.id.tv_area_code);
        ListView list = activity.findViewById(R.id.rv_area_code);
        // The row count equals the manager's whole list, so the four "常用" entries are rows of
        // their own.
        assertEquals(CountryCodeManager.getInstance().getCountryCodes(activity).size(), list.getAdapter().getCount());
        assertTrue(((LinearLayout) activity.findViewById(R.id.ll_option)).getChildCount() > 20);

        // Row 2 is the third "常用" entry, which the second test shows to be 香港.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("香港", ((TextView) row.findViewById(R.id.area_name)).getText().toString());
        row.findViewById(R.id.rl_item_content).performClick();
        // Gives the picker time to close and the login page time to show the chosen code.
        run(600);
        assertEquals("+852", text(activity, R.id.tv_area_code));
        // Outside +86 any number goes.
        type(activity, R.id.et_phone, "91234567");
        type(activity, R.id.et_password, PASSWORD);
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
    }

    /** The list: "常用" first with its 4 entries, then one group per letter in order, each sorted. */
    @Test
    public void groupsAndSortsTheCodes() {
        List<Area> areas = CountryCodeManager.getInstance().getCountryCodes(app);
        // The four "常用" entries are added in front of the resource array, not taken out of it, so
        // the size is the array length plus 4.
        assertEquals(getAppArrayLength() + 4, areas.size());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            names.add(areas.get(i).getName());
            assertEquals("常用", areas.get(i).getLetter());
            // Only entry 0 has pos 0, since the four entries form one group.
            assertEquals(i == 0, areas.get(i).getPos() == 0);
        }
        assertEquals("[澳门, 台湾, 香港, 中国]", names.toString());
        // Starting at 5 keeps both entries of each pair past the "常用" group. Entry 4 is the first
        // of the letter groups and is checked on its own below. Letters rise strictly across
        // groups, so no letter can show up as two groups.
        for (int i = 5; i < areas.size(); i++) {
            Area a = areas.get(i - 1), b = areas.get(i);
            boolean sameGroup = a.getLetter().equals(b.getLetter());
            assertTrue(a.getName() + " before " + b.getName(), sameGroup
                    ? a.getAreaSortKey().compareTo(b.getAreaSortKey()) <= 0 : a.getLetter().compareTo(b.getLetter()) < 0);
            // pos 0 marks the first row of a group, which shows the letter.
            assertEquals(!sameGroup, b.getPos() == 0);
        }
        assertEquals(0, areas.get(4).getPos());
    }

    /**
     * Counts the entries of the Chinese country code array in the app resources.
     */
    private int getAppArrayLength() {
        return app.getResources().getStringArray(R.array.country_code_list_ch).length;
    }
}
