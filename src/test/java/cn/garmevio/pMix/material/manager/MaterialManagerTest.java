/*
 * Checks the material manager's play registry after setUp copies two bundled zips, classic and
 * hero, from assets into the temp folder and imports them with AddPlayTask. The test then ranks
 * the plays by add time, saves them and deletes one. It counts calls of the play-change listener
 * to see that a save and a delete each announce exactly one change.
 */
package cn.garmevio.pMix.material.manager;

import android.Manifest;
import android.os.Environment;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.manager.listener.PlayChangeListener;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.material.recommend.AddPlayTask;

import com.elnenor.frame.storage.AppStorage;
import com.elnenor.frame.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialManagerTest {
    private CoreApplication app;
    private final MaterialManager manager = MaterialManager.getInstance();
    /**
     * Calls of onPlayChanged; the listener is set only after both imports, so the imports
     * themselves are not counted.
     */
    private int changes;

    @Before
    public void setUp() throws Exception {
        app = CoreApplication.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StandInServer.start();
        app.initConfig();
        // Order matters: classic is imported first, so its numeric id is one below hero's.
        for (String name : new String[]{"classic.zip", "hero.zip"}) {
            String zip = AppStorage.tempDir + File.separator + name;
            FileUtils.writeStream(zip, app.getAssets().open("bundle/" + name));
            AddPlayTask.getInstance().addPlay(zip);
        }
        manager.setPlayChangeListener(new PlayChangeListener() {
            @Override
            public void onPlayChanged() {
                changes++;
            }
        });
    }

    @Test
    public void addsReordersAndDeletesPlays() {
        // Plays are looked up by their material id string, while getId is the numeric id that keys
        // images and tips.
        PlayType classic = manager.getPlayType("1001");
        PlayType hero = manager.getPlayType("1005");
        assertEquals(classic.getId() + 1, hero.getId());
        assertEquals(hero.getId(), manager.getFrontPlayImgs(hero.getId()).get(0).getPlayId());

        List<PlayType> types = manager.getPlayTypes();
        for (PlayType type : types) {
            // Hero gets add time 2 and classic 1; the saved values must read back unchanged.
            type.setAddTime(type.getMaterialId().equals("1005") ? 2 : 1);
        }
        manager.savePlayTypes(types);
        assertEquals(1, changes);
        assertEquals(2, manager.getPlayType("1005").getAddTime());
        assertEquals(1, manager.getPlayType("1001").getAddTime());

        // Deleting classic must remove its folder, images and tips, and must leave hero and its
        // back image in place.
        manager.deletePlay(classic);
        assertEquals(2, changes);
        assertNull(manager.getPlayType("1001"));
        assertFalse(new File(classic.getDirPath()).exists());
        assertTrue(manager.getFrontPlayImgs(classic.getId()).isEmpty());
        assertTrue(manager.getPlayTips(classic.getId()).isEmpty());
        assertEquals(1, manager.getPlayTypes().size());
        assertEquals(1, manager.getBackPlayImgs(hero.getId()).size());
    }
}
