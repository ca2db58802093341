/*
 * Exercises AdvertManager's ad positions end to end under Robolectric, against StandInServer and
 * its AdvertRoutes. setUp() resets the server's monitor log, reloads the config and clears
 * BootAdvertManager's cached instance, so calling setUp() again in the middle of a test acts as a
 * new app launch. Fetching happens in IntentServices that the manager starts; runAdvertServices()
 * runs them synchronously, and the getters then read what was stored. Other tests write rows
 * directly to TextAdvertDao and BootAdvertDao to check time windows and weighted boot picks, and
 * monitors() polls the log of tracking GETs that the server received.
 */
package cn.garmevio.pMix.advert.output;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.advert.db.BootAdvertDao;
import cn.garmevio.pMix.advert.db.TextAdvertDao;
import cn.garmevio.pMix.advert.manager.BootAdvertManager;
import cn.garmevio.pMix.advert.output.model.BootAdvert;
import cn.garmevio.pMix.advert.output.model.IconAdvert;
import cn.garmevio.pMix.advert.output.model.TextAdvertCopy;

import com.elnenor.frame.utils.PhoneValidator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.AdvertRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvertJobsTest {
    private CoreApplication app;
    private final AdvertManager adverts = AdvertManager.getInstance();

    @Before
    public void setUp() throws Exception {
        app = CoreApplication.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StandInServer.start();
        // Clearing the recorded monitor queries keeps the counts in monitors() limited to this
        // test's own GETs.
        AdvertRoutes.MONITORS.clear();
        app.initConfig();
        // A new launch: the boot ad list is read once per process.
        Field instance = BootAdvertManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Runs the ad services the app has started, as Android would. */
    private void runAdvertServices() throws Exception {
        // Every queued service is taken off the queue, but only IntentServices from the ad package
        // are run, synchronously through handleIntent; the others are discarded.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (name.startsWith("cn.garmevio.pMix.advert.")) {
                Robolectric.buildIntentService(Class.forName(name).asSubclass(android.app.IntentService.class), intent)
                        .create().handleIntent();
            }
        }
    }

    /**
     * A stored path that names a real file shows that the resource was downloaded and saved.
     */
    private static boolean local(String path) {
        return new File(path).isFile();
    }

    private String bootAdvertJson() {
        // Starts as "unset" so a listener that never fires can be told apart from one called with
        // null.
        String[] result = {"unset"};
        adverts.setOnBootAdvertListener(json -> result[0] = json);
        // The result is read right away without running the looper, so only a synchronous callback
        // counts; otherwise "unset" is returned.
        adverts.startAdvertServices();
        return result[0];
    }

    @Test
    public void launchFetchesStoresAndHandsOutEveryPosition() throws Exception {
        // On a first launch nothing is stored yet, so the boot callback gets null while the fetch
        // services are queued.
        assertNull(bootAdvertJson());
        runAdvertServices();

        List<IconAdvert> icons = adverts.getIconAdverts();
        assertEquals(1, icons.size());
        assertTrue(local(icons.get(0).getResourcePaths()[0]));
        assertTrue(local(icons.get(0).getImgUrl()));
        assertEquals("Icon ad", icons.get(0).getTitle());
        assertEquals("Text ad", adverts.getTextAdvert().getText());
        assertTrue(local(adverts.getTextAdvert().getResourcePaths()[0]));
        assertEquals("Banner ad", adverts.getBannerAdverts().get(0).getText());
        assertTrue(local(adverts.getCommunityAdverts().get(0).getResourcePaths()[0]));

        // The next launch hands the stored boot ad to the splash.
        setUp();
        // After the second setUp() the boot list is read again, and the ad saved by the first
        // launch comes back as JSON; its path field is one joined string, split here with
        // PhoneValidator.
        JSONObject boot = new JSONObject(bootAdvertJson());
        assertEquals("boot_1", boot.getString("advert_id"));
        assertEquals("picture", boot.getString("ad_type"));
        assertEquals("3000", boot.getString("show_time"));
        assertTrue(local(PhoneValidator.splitToArray(boot.getString("path"))[0]));
    }

    @Test
    public void reGetCallsBackOnceRefreshedAndReleaseStopsIt() throws Exception {
        // One counter per position, in order: icon, text, banner, community.
        int[] ready = new int[4];
        adverts.reGetIconAdvert(() -> ready[0]++);
        adverts.reGetTextAdvert(() -> ready[1]++);
        adverts.reGetBannerAdvertList(() -> ready[2]++);
        adverts.reGetCommunityAdvert(() -> ready[3]++);
        runAdvertServices();
        for (int count : ready) {
            assertTrue(count > 0);
        }

        // The counts are saved before loadIconAdverts, loadCommunityAdverts and a new round of
        // services; equal counts afterwards show that the icon and community reGet callbacks were
        // not called again.
        int icon = ready[0];
        int community = ready[3];
        adverts.loadIconAdverts();
        adverts.loadCommunityAdverts();
        adverts.startAdvertServices();
        runAdvertServices();
        assertEquals(icon, ready[0]);
        assertEquals(community, ready[3]);
    }

    @Test
    public void emptyListClearsThePosition() throws Exception {
        adverts.reGetBannerAdvertList(null);
        runAdvertServices();
        // The route's default sidebar_banner list holds one entry, so one banner is stored first.
        assertEquals(1, adverts.getBannerAdverts().size());

        // The earlier value held in ads is put back in the finally block, so later tests see the
        // default banner list.
        JSONArray ads = AdvertRoutes.ADS.put("sidebar_banner", new JSONArray());
        try {
            adverts.reGetBannerAdvertList(null);
            runAdvertServices();
            // An empty list from the server clears the stored banners instead of keeping the old
            // one.
            assertEquals(0, adverts.getBannerAdverts().size());
        } finally {
            AdvertRoutes.ADS.put("sidebar_banner", ads);
        }
    }

    /**
     * Times are decimal strings of epoch seconds, to match the now computed by the caller; the
     * resource paths are empty, so no file is needed.
     */
    private static TextAdvertCopy textAdvert(String name, long begin, long end) {
        TextAdvertCopy advert = new TextAdvertCopy();
        advert.setName(name);
        advert.setBeginTime(String.valueOf(begin));
        advert.setEndTime(String.valueOf(end));
        advert.setResourcePaths(new String[0]);
        return advert;
    }

    @Test
    public void onlyAnAdInItsTimeWindowIsHandedOut() {
        // Seconds, not milliseconds: "later" spans now+3600 to now+7200 and "over" spans now-7200
        // to now-3600, so neither window contains now.
        long now = System.currentTimeMillis() / 1000;
        TextAdvertDao.getInstance().saveOrUpdate(textAdvert("later", now + 3600, now + 7200));
        TextAdvertDao.getInstance().saveOrUpdate(textAdvert("over", now - 7200, now - 3600));
        // Neither the future row nor the expired row qualifies, so no text ad is handed out.
        assertNull(adverts.getTextAdvert());

        // The window now-60 to now+60 contains the current time, so this row is the one returned.
        TextAdvertDao.getInstance().saveOrUpdate(textAdvert("now", now - 60, now + 60));
        assertEquals("now", adverts.getTextAdvert().getName());
    }

    /**
     * Begin time 0 makes every ad already started; the end time alone decides which ones are
     * expired, and end time 1 is in the past.
     */
    private static BootAdvert bootAdvert(String id, String probability, long end) {
        BootAdvert advert = new BootAdvert();
        advert.setAdvertId(id);
        advert.setBeginTime("0");
        advert.setEndTime(String.valueOf(end));
        advert.setProbability(probability);
        advert.setResourcePaths(new String[]{"/x/" + id + ".img"});
        return advert;
    }

    @Test
    public void bootAdIsPickedByWeightAmongUnexpiredOnes() throws Exception {
        // Weight 0 should never be drawn, and the expired ad is dropped despite its weight of 100,
        // which leaves "weighted" as the only possible pick.
        BootAdvertDao.getInstance().saveAdvert(bootAdvert("never", "0", 4102444800L));
        BootAdvertDao.getInstance().saveAdvert(bootAdvert("weighted", "7", 4102444800L));
        BootAdvertDao.getInstance().saveAdvert(bootAdvert("expired", "100", 1L));
        // Ten fresh launches, each reading the list again, make it unlikely that a lucky draw
        // hides a wrong pick.
        for (int i = 0; i < 10; i++) {
            setUp();
            assertEquals("weighted", new JSONObject(bootAdvertJson()).getString("advert_id"));
        }
        // The expired row is also gone from BootAdvertDao, looked up by its id.
        assertNull(BootAdvertDao.getInstance().findByName("expired"));
    }

    /** The monitor GETs received whose query contains the part, waiting up to 5 s for the first. */
    private List<String> monitors(String part) throws InterruptedException {
        List<String> hits = new ArrayList<>();
        // Up to 100 rounds of 50 ms each; every round rescans the whole log, so as soon as any
        // match appears, all matches present at that moment are returned.
        for (int i = 0; i < 100 && hits.isEmpty(); i++) {
            Thread.sleep(50);
            for (String query : AdvertRoutes.MONITORS) {
                if (query.contains(part)) {
                    hits.add(query);
                }
            }
        }
        return hits;
    }

    @Test
    public void monitorSendsOneGetPerValidUrlWithMacrosFilled() throws Exception {
        // The __OS__, __AAID__ and __TS__ macros are left in the URL for the monitor to fill in;
        // the tag value contains a comma.
        String url = StandInServer.start() + "/advert/monitor?os=__OS__&aaid=__AAID__&ts=__TS__&tag=a1,b2";
        // The joined list holds one invalid entry and one valid URL; only the valid URL should be
        // requested.
        adverts.doMonitor(PhoneValidator.listToString(new String[]{"not a url", url}), "ad9");
        List<String> hits = monitors("aaid=ad9&");
        // The second count, taken after a further 200 ms, checks that no extra GET arrived later.
        Thread.sleep(200);
        assertEquals(1, monitors("aaid=ad9&").size());
        // The expected query shows os filled with 0, aaid with the id passed in, ts with digits,
        // and the comma in tag left unchanged.
        assertTrue(hits.get(0), hits.get(0).matches("os=0&aaid=ad9&ts=\\d+&tag=a1,b2"));
    }

    @Test
    public void iconAdPageShowsTracksAndOpensItsWebPage() throws Exception {
        adverts.reGetIconAdvert(null);
        runAdvertServices();
        IconAdvert icon = adverts.getIconAdverts().get(0);
        // A plain Activity acts as the caller, so the intent that AdvertActivity.start launches
        // can be taken from its shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        AdvertActivity.start(home, icon);
        Intent intent = shadowOf(home).getNextStartedActivity();
        AdvertActivity page = Robolectric.buildActivity(AdvertActivity.class, intent).setup().get();
        // Setting up the page must send exactly one page_show monitor for icon_1.
        assertEquals(1, monitors("ev=page_show&os=0&aaid=icon_1&").size());

        page.findViewById(R.id.iv_advert).performClick();
        assertEquals(1, monitors("ev=page_click&os=0&aaid=icon_1&").size());
        // Tapping the image sends page_click and opens WebShowActivity with the ad's page URL in
        // OPEN_URL_TYPE.
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals("cn.garmevio.pMix.main.output.activity.WebShowActivity", web.getComponent().getClassName());
        assertTrue(web.getStringExtra("OPEN_URL_TYPE").endsWith("/advert/page/icon"));
    }
}
