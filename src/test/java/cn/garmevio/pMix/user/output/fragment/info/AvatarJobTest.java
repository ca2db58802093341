/*
 * Runs the avatar flow with native graphics so real bitmaps can be encoded. A new account is made,
 * a red 200×200 PNG is written to the cache, the profile page is opened and its head row clicked,
 * and the album is driven through AlbumNavigator with that file. The test then waits for the
 * clipped image in the temp directory and for the user info icon to become an http URL. It also
 * waits for the profile fetched from the server to hold the same URL, and checks that the served
 * bytes are PNG.
 */
package cn.garmevio.pMix.user.output.fragment.info;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.album.output.AlbumNavigator;
import cn.garmevio.pMix.user.UserTestBase;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.manager.UserManager;

import com.elnenor.frame.storage.AppStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarJobTest extends UserTestBase {

    /** Job 4: avatar picked in the album, clipped, uploaded, saved in the profile and served back. */
    @Test
    public void uploadsTheClippedAvatar() throws Exception {
        newAccount(PASSWORD);
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserActivity activity = open(UserActivity.USER_INFO);
        click(activity, R.id.rl_head);
        // What the album does when it shows and when a photo is picked.
        AlbumNavigator.getInstance().notifyResume();
        run(300);
        AlbumNavigator.getInstance().checkPermission(photo.getAbsolutePath(), activity);
        File clip = new File(AppStorage.tempDir, "headTemp.png");
        // The OK button is clicked on each poll until headTemp.png exists as a file.
        waitFor("photo shown and clipped", () -> {
            activity.findViewById(R.id.iv_btn_ok).performClick();
            return clip.isFile();
        });
        // String.valueOf turns a null icon into "null", so the check keeps failing instead of
        // throwing until a URL arrives.
        waitFor("avatar saved", () -> String.valueOf(UserManager.getInstance().getUserInfo().getIcon()).startsWith("http"));

        String url = UserManager.getInstance().getUserInfo().getIcon();
        // The profile read back through ProfileJobTest.fetch must hold the same icon URL as
        // UserManager.
        waitFor("avatar kept", () -> url.equals(ProfileJobTest.fetch().getIcon()));
        byte[] png = new byte[4];
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(4, in.read(png));
        }
        // A PNG file starts with byte 0x89 followed by the ASCII letters "PNG", so bytes 1 to 3
        // are compared.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        // A null OK button shows the clip screen is gone from the activity once the upload has
        // finished.
        assertTrue(activity.findViewById(R.id.iv_btn_ok) == null);
    }
}
