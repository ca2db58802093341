package cn.garmevio.pMix.material.receiver;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.manager.listener.PlayChangeListener;

import com.elnenor.frame.storage.AppStorage;
import com.elnenor.frame.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadMaterialReceiverTest {
    private CoreApplication app;

    @Before
    public void setUp() {
        app = CoreApplication.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StandInServer.start();
        app.initConfig();
    }

    @Test
    public void unzipsTheDownloadAndAnnouncesIt() throws Exception {
        // The zip goes in the Material folder under the download folder, where a downloaded
        // material would be.
        String zip = AppStorage.downloadDir + "/Material/sky.zip";
        FileUtils.writeStream(zip, app.getAssets().open("bundle/sky.zip"));
        // A one-element array lets the anonymous listener change the count, since captured locals
        // must be effectively final.
        final int[] changes = {0};
        MaterialManager.getInstance().setPlayChangeListener(new PlayChangeListener() {
            @Override
            public void onPlayChanged() {
                changes[0]++;
            }
        });

        app.sendBroadcast(new Intent(DownloadMaterialReceiver.ACTION_REQ_UNZIP).putExtra(DownloadMaterialReceiver.KEY_ID, "1009")
                .putExtra(DownloadMaterialReceiver.KEY_ZIP_PATH, zip)
                .putExtra(DownloadMaterialReceiver.KEY_CHANNEL, DownloadMaterialReceiver.MISSION_CHANNEL));
        Intent done = null;
        // Polls at most 100 rounds of 20 ms, about 2 s: sleeping gives background work real time,
        // and idling the main looper delivers its broadcasts. If no done broadcast ever comes,
        // done stays null and the first assertion throws a NullPointerException.
        for (int i = 0; i < 100 && done == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("cn.garmevio.pMix.material.receiver.action_upzip_done".equals(sent.getAction())) {
                    done = sent;
                }
            }
        }

        assertEquals("1009", done.getStringExtra(DownloadMaterialReceiver.KEY_ID));
        assertEquals("魔幻天空", MaterialManager.getInstance().getPlayType("1009").getName());
        // Exactly one change is announced for one unpacked bundle.
        assertEquals(1, changes[0]);
        assertFalse(new File(zip).exists());
    }

    @Test
    public void aBundleWhoseMetadataDoesNotParseIsNotAnnounced() throws Exception {
        File zip = new File(AppStorage.downloadDir + "/Material/broken.zip");
        zip.getParentFile().mkdirs();
        // One root folder holding a bundle.json whose bundle object is empty.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("broken/"));
            out.putNextEntry(new ZipEntry("broken/bundle.json"));
            out.write("{\"bundle\":{}}".getBytes("UTF-8"));
        }

        // unzipAndRegister is called directly, skipping the broadcast path.
        new DownloadMaterialReceiver().unzipAndRegister(zip.getPath(), "1010", DownloadMaterialReceiver.MISSION_CHANNEL);
        // Idling the looper makes any posted broadcast show up before the check.
        shadowOf(Looper.getMainLooper()).idle();

        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse("cn.garmevio.pMix.material.receiver.action_upzip_done".equals(sent.getAction()));
        }
    }
}
