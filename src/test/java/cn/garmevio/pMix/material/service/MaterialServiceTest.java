/*
 * Runs MaterialService's work on the test thread by calling onHandleIntent(null), then checks that
 * it imports every template zip in assets/bundle. Afterwards the manager must be ready, and the
 * last progress the init listener got must be 100. There must be one play type per asset, ranked
 * by add time, with base flags set. The classic and sky plays must have their files and fields.
 */
package cn.garmevio.pMix.material.service;

import android.Manifest;
import android.os.Environment;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.manager.listener.OnInitListener;
import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.material.model.PlayType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialServiceTest {
    private CoreApplication app;
    private final MaterialManager manager = MaterialManager.getInstance();

    @Before
    public void setUp() {
        app = CoreApplication.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StandInServer.start();
        app.initConfig();
    }

    @Test
    public void importsEveryBuiltInTemplateOnce() throws Exception {
        final List<Integer> progress = new ArrayList<>();
        manager.setOnInitListener(new OnInitListener() {
            @Override
            public void onInit(int type) {
                progress.add(type);
            }
        });
        // The manager is not ready before the service has run.
        assertFalse(manager.isServiceReady());
        new MaterialService().onHandleIntent(null);

        assertTrue(manager.isServiceReady());
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // Keyed by name, so the size check against the asset count also fails if two plays share a
        // name.
        Map<String, PlayType> byName = new HashMap<>();
        for (PlayType type : manager.getPlayTypes()) {
            byName.put(type.getName(), type);
        }
        assertEquals(app.getAssets().list("bundle").length, byName.size());
        // Ranked by add time, 经典合成 first; the base plays can't be deleted.
        String[] ranked = {"经典合成", "炫酷纹身", "幻视迷虹", "遮罩象限", "超级英雄", "新潮势力", "叠字流层"};
        // Expected add time is ranked.length - i: 经典合成 gets 7 and 叠字流层 gets 1.
        for (int i = 0; i < ranked.length; i++) {
            assertEquals(ranked[i], ranked.length - i, byName.get(ranked[i]).getAddTime());
        }
        assertTrue(byName.get("样片展示").isBase() && byName.get("新潮势力").isBase() && byName.get("叠字流层").isBase());
        assertFalse(byName.get("幻视迷虹").isBase());

        PlayType classic = manager.getClassicPlayType();
        assertTrue(classic.isBase());
        assertTrue(new File(classic.getIcoUrl()).isFile());
        PlayImg front = manager.getFrontPlayImgs(classic.getId()).get(0);
        assertTrue(new File(front.getShowPath()).isFile() && new File(front.getPrePath()).isFile());
        assertTrue(new File(manager.getPlayTips(classic.getId()).get(0).getPath()).isFile());
        PlayType sky = manager.getPlayType("1009");
        assertEquals("魔幻天空", sky.getName());
        assertEquals(1, sky.getCategoryType());
        // The sky play's back image keeps its sky color as the spare value.
        assertEquals("3A6EA5", manager.getBackPlayImgs(sky.getId()).get(0).getSpare());
    }
}
