package cn.garmevio.pMix.material.recommend;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.config.MaterialConfig;
import cn.garmevio.pMix.material.db.RecommendPlayHelper;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.model.RecommendPlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendPlayTaskTest {

    @Before
    public void setUp() {
        CoreApplication app = CoreApplication.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StandInServer.start();
        app.initConfig();
    }

    @Test
    public void keepsTheServersRecommendationWithItsImages() throws Exception {
        // A stale row with material id old is saved first; afterwards only 2001 may remain.
        RecommendPlay stale = new RecommendPlay();
        stale.setMaterialId("old");
        RecommendPlayHelper.getInstance().save(stale);

        RecommendPlayTask.getInstance().requestRecommendList();
        List<RecommendPlay> plays = RecommendPlayHelper.getInstance().listAll();
        // Polls at most 200 rounds of 20 ms until exactly one row with id 2001 exists; the size
        // check comes first, so get(0) never runs on an empty list.
        for (int i = 0; i < 200 && !(plays.size() == 1 && plays.get(0).getMaterialId().equals("2001")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            plays = RecommendPlayHelper.getInstance().listAll();
        }

        RecommendPlay play = MaterialManager.getInstance().getRecommendPlay();
        assertEquals(1, plays.size());
        assertEquals("2001", play.getMaterialId());
        assertEquals("星空漫游", play.getName());
        // The icon file is named after the play's name plus _icon.img.
        assertEquals(new File(MaterialConfig.MATERIAL_RECOMMEND_DIR, "星空漫游_icon.img").getPath(), play.getIconUrl());
        assertTrue(new File(play.getIconUrl()).length() > 0 && new File(play.getCover()).length() > 0);
    }

    @Test
    public void imagesThatCannotBeWrittenSaveNoRecommendation() throws Exception {
        File dir = new File(MaterialConfig.MATERIAL_RECOMMEND_DIR);
        dir.delete();
        dir.getParentFile().mkdirs();
        // createNewFile returns true only if it made the file, so the test knows a plain file now
        // sits at the folder's path and images cannot be written under it.
        assertTrue(dir.createNewFile());

        try {
            RecommendPlayTask.getInstance().requestRecommendList();
            // With nothing to poll for, the test waits a fixed 2 s of sleeping and looper time.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }

            assertNull(RecommendPlayHelper.getInstance().findByMaterialId("2001"));
        } finally {
            // The folder's path is kept for the whole run.
            dir.delete();
        }
    }

    @Test
    public void anErrorBodyKeepsTheSavedRecommendations() {
        RecommendPlay saved = new RecommendPlay();
        saved.setMaterialId("2001");
        RecommendPlayHelper.getInstance().save(saved);

        // The response handler is called directly with a code 500 body, without a request.
        RecommendPlayTask.getInstance().handleRecommendResponse("{\"code\":500,\"msg\":\"error\"}");

        assertEquals("2001", RecommendPlayHelper.getInstance().findByMaterialId("2001").getMaterialId());
    }
}
