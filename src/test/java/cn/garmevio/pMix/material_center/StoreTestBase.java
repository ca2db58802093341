package cn.garmevio.pMix.material_center;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material_center.output.MaterialCenterDetailsActivity;
import cn.garmevio.pMix.material_center.output.assist.MaterialListCache;
import cn.garmevio.pMix.material_center.settings.MaterialSettings;
import cn.garmevio.pMix.mix.output.enumerate.MixChannel;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store's tests run against the stand-in server, on Wi-Fi with free storage, with FileDownloader's
 * service bound.
 */
public abstract class StoreTestBase {
    protected CoreApplication app;

    @Before
    public void setUpStore() {
        app = CoreApplication.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StandInServer.start();
        app.initConfig();
        MaterialSettings.getInstance().setPlayLocked("2003", false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // FileDownloader's service runs in this process (Robolectric binds no service by itself); the
        // library keeps its message receiver in a static: set it for this test's client
        Class<?> service = FileDownloadService.SeparateProcessService.class;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service.getName()),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent(app, service)));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Robolectric reports no free storage; FileDownloader checks it once a download's length is known
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
    }

    /** A details page for one article, as the home or group page opens it (their downloaded ids in the cache). */
    protected Intent details(String artId) {
        MaterialListCache.getInstance().setMaterialItems(MaterialManager.getInstance().getPlayTypes());
        return new Intent(app, MaterialCenterDetailsActivity.class).putExtra("DETAIL_ID_KEY", artId)
                .putExtra("SEARCH_KEY_KEY", artId).putExtra("CHANNEL_KEY", MixChannel.NORMAL);
    }

    /** Runs the main looper (and its clock, for animations) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }
}
