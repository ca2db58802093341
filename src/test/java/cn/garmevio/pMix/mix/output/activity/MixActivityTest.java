/*
 * Exercises MixActivity on installed templates: opening, album picks, gestures and tool choices
 * reaching the render singletons, eraser undo, back and tips dialogs, and saving. setUp runs
 * app.initConfig and MaterialService once, so templates exist before any test reads them. tearDown
 * destroys every controller left in opened. open() launches through MixActivity.start so the real
 * launch intent is used, and settle() advances the main looper one second after each click. Most
 * checks read singletons such as MixFilterManager, RenderFlag and GLSizeManager that the page and
 * renderer share.
 */
package cn.garmevio.pMix.mix.output.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.album.output.AlbumNavigator;
import cn.garmevio.pMix.material.db.PlayTipHelper;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.material.model.PlayTip;
import cn.garmevio.pMix.material.service.MaterialService;
import cn.garmevio.pMix.mix.distortion.view.GLDistortionView;
import cn.garmevio.pMix.mix.eraser.GLEraserView;
import cn.garmevio.pMix.mix.gl.GLSizeManager;
import cn.garmevio.pMix.mix.gl.GLViewManager;
import cn.garmevio.pMix.mix.gl.RenderFlag;
import cn.garmevio.pMix.mix.gl.filteraction.FilterActionManager;
import cn.garmevio.pMix.mix.gl.filteraction.ImageEditor;
import cn.garmevio.pMix.mix.gl.plug.AlphaPlug;
import cn.garmevio.pMix.mix.gl.plug.DistortionPlug;
import cn.garmevio.pMix.mix.gl.plug.EffectPlug;
import cn.garmevio.pMix.mix.gl.plug.GLMixManager;
import cn.garmevio.pMix.mix.gl.plug.MixFilterManager;
import cn.garmevio.pMix.mix.output.assist.BlendManager;
import cn.garmevio.pMix.mix.output.assist.ChoosePictureAssist;
import cn.garmevio.pMix.mix.output.assist.FilterListAssist;
import cn.garmevio.pMix.mix.output.assist.OutputPageController;
import cn.garmevio.pMix.mix.output.assist.PlayTypeManager;
import cn.garmevio.pMix.mix.output.assist.ShadeListAssist;
import cn.garmevio.pMix.mix.output.assist.ToolBarAssist;
import cn.garmevio.pMix.mix.output.data.BlendData;
import cn.garmevio.pMix.mix.output.dialog.MixTipDialog;
import cn.garmevio.pMix.mix.output.dialog.SaveDialog;
import cn.garmevio.pMix.mix.output.dialog.TipsDialog;
import cn.garmevio.pMix.mix.output.enumerate.MixChannel;
import cn.garmevio.pMix.mix.output.enumerate.ToolBarEnum;

import frame.dialog.ConfirmDialog;
import frame.view.check.CheckImageView;
import frame.view.choose.ChoseGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.data.a_2;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MixActivityTest {
    private CoreApplication app;
    /**
     * Id of the classic template, read once setUp has installed the templates; most tests open
     * this one.
     */
    private String classicId;
    /**
     * Controllers made by open(); tearDown destroys those still listed, so a test that destroys a
     * page early removes it from this list first to avoid a second destroy.
     */
    private final List<ActivityController<MixActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = CoreApplication.getInstance();
        // External storage is marked mounted and the storage and phone-state permissions are
        // granted before initConfig; the save tests write under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // StandInServer is started before initConfig and MaterialService run, and it is stopped in
        // tearDown.
        StandInServer.start();
        app.initConfig();
        // Runs MaterialService's intent handler once on this thread, so the classic template
        // exists before getClassicPlayType is called.
        Robolectric.buildIntentService(MaterialService.class).handleIntent();
        classicId = MaterialManager.getInstance().getClassicPlayType().getMaterialId();
    }

    @After
    public void tearDown() {
        for (ActivityController<MixActivity> controller : opened) {
            controller.destroy();
        }
        StandInServer.stop();
    }

    /**
     * Opens a template the way the app does: MixActivity.start on a plain host, then the intent it
     * started is used to build and set up the MixActivity, which is recorded for teardown and
     * given a second to settle.
     */
    private MixActivity open(String materialId) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MixActivity.start(home, materialId, MixChannel.NORMAL, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        ActivityController<MixActivity> controller = Robolectric.buildActivity(MixActivity.class, started).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    private static void settle() {
        // idleFor moves the main looper's clock forward by one second and runs everything due by
        // then, which covers animations and delayed posts after a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void opensTemplateWithItsPicturesGuideAndMode() throws Exception {
        MixActivity activity = open(classicId);

        // 经典合成 is the deform mode: 8 filter actions, the frame fitted to the background.
        assertEquals(2, PlayTypeManager.getInstance().getPlayMode());
        assertEquals(8, MixFilterManager.getInstance().getFilterList().size());
        Bitmap frame = ((GPUImageView) activity.findViewById(R.id.gl_main)).b();
        assertEquals(GLSizeManager.getInstance().getFrameWidth(), frame.getWidth());
        assertEquals(GLSizeManager.getInstance().getFrameHeight(), frame.getHeight());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MixTipDialog);

        // Deform mode offers the distortion tool: a drag deforms the front, confirm applies it.
        activity.findViewById(R.id.ll_front).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_distortion).getVisibility());
        activity.findViewById(R.id.ll_distortion).performClick();
        settle();
        // child() finds the GLDistortionView placed inside the GL view, and the drag is given in
        // that view's own coordinates.
        drag(child(activity, GLDistortionView.class), 200, 300, 260, 360);
        assertTrue(DistortionPlug.getInstance().hasChanges());
        activity.findViewById(R.id.iv_confirm).performClick();
        settle();
        assertNull(activity.findViewById(R.id.ll_stretch));
        // Destroyed here and removed from opened, so tearDown does not destroy it a second time.
        opened.remove(0).destroy();

        // The first-run guide shows once; the sky template offers sky blends only.
        ShadowDialog.reset();
        open("1009");
        assertEquals(1, PlayTypeManager.getInstance().getPlayMode());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MixTipDialog);
        for (BlendData blend : BlendManager.getInstance().getItems()) {
            assertTrue(blend.getBlendType().name().endsWith("_SKY"));
        }
    }

    @Test
    public void albumPictureOutsideTheRatioIsRefused() throws Exception {
        MixActivity activity = open(classicId);
        // One-element array, so the anonymous listener can store the chosen path.
        final String[] chosen = new String[1];
        ChoosePictureAssist.ChoosePictureListener listener = new ChoosePictureAssist.ChoosePictureListener() {
            @Override
            public void onPictureChosen(String path, boolean isFront) {
                chosen[0] = path;
            }
        };
        // showPictureChoice must accept an empty list and return true; the listener given here is
        // the one the album's accepted picture reaches below.
        assertTrue(ChoosePictureAssist.getInstance().showPictureChoice(activity, Collections.<PlayImg>emptyList(),
                activity.findViewById(R.id.siv_left_tool_main), listener, 0));

        AlbumNavigator album = AlbumNavigator.getInstance();
        // A 500 by 100 picture is refused and a dialog is shown, while a 300 by 400 picture is
        // accepted.
        assertFalse(album.checkPermission(picture("wide", 500, 100), activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String fits = picture("fits", 300, 400);
        assertTrue(album.checkPermission(fits, activity));
        // release() ends the album session; by then the accepted path must have reached the
        // listener.
        album.release();
        assertEquals(fits, chosen[0]);
    }

    @Test
    public void aFrontPictureFromTheAlbumIsDrawnAtOnce() throws Exception {
        MixActivity activity = open(classicId);
        View right = activity.findViewById(R.id.siv_right_tool_main);
        right.performClick();
        settle();
        // the picker's tiles stand over the picture, the album tile one above the picture's own
        View tiles = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.scv_chosepup_edit);
        int[] at = new int[2];
        right.getLocationOnScreen(at);
        // A drag whose start and end are the same point acts as a tap. Its x is the right tool's
        // centre and its y is its top minus half its height, which is the centre of a same-size
        // tile stacked directly above it.
        drag(tiles, at[0] + right.getWidth() / 2, at[1] - right.getHeight() / 2, at[0] + right.getWidth() / 2, at[1] - right.getHeight() / 2);
        settle();

        final boolean[] drawn = new boolean[1];
        // The listener sets drawn when the renderer draws, so drawn[0] shows that the picked front
        // picture caused a render.
        GLViewManager.getInstance().setOnRenderListener(() -> drawn[0] = true);
        AlbumNavigator.getInstance().checkPermission(picture("front", 300, 400), activity);
        AlbumNavigator.getInstance().release();
        settle();
        assertTrue(drawn[0]);
    }

    @Test
    public void gesturesAndBlendFilterMaskChoicesReachTheRenderer() {
        MixActivity activity = open(classicId);
        // Dragging from (100,100) to (140,120) moves the edit position by 40 and 20, the
        // difference between the end and start points.
        drag(activity.findViewById(R.id.gl_main), 100, 100, 140, 120);
        assertEquals(40f, ImageEditor.getInstance().getEditState().getPostX(), 0.01f);
        assertEquals(20f, ImageEditor.getInstance().getEditState().getPostY(), 0.01f);
        List<a_2> actions = MixFilterManager.getInstance().getFilterList();
        // Slot 6 of the filter list holds the blend action; choosing another blend must put a new
        // action in that slot.
        a_2 oldBlend = actions.get(6);

        activity.findViewById(R.id.ll_blend).performClick();
        settle();
        ((ChoseGroup) activity.findViewById(R.id.cg_blend)).setPosition(2, true);
        assertSame(BlendManager.getInstance().getItems().get(2), MixFilterManager.getInstance().getOutputData());
        assertNotSame(oldBlend, actions.get(6));
        assertSame(actions.get(6), FilterActionManager.getLookUpAction().e());
        assertTrue(RenderFlag.getInstance().isSet());

        // Tool layouts are switched directly through ToolBarAssist rather than by clicking.
        ToolBarAssist.getInstance().chooseToolLayout(ToolBarEnum.FILTERS);
        settle();
        ((ChoseGroup) activity.findViewById(R.id.cg_tool_filter)).setPosition(3, true);
        assertSame(FilterListAssist.getInstance().getFilters().get(3), AlphaPlug.getInstance().getOutputInfo());
        // After a filter is chosen, slot 7 must hold the lookup action itself.
        assertSame(FilterActionManager.getLookUpAction(), actions.get(7));

        ToolBarAssist.getInstance().chooseToolLayout(ToolBarEnum.MASK);
        settle();
        ((ChoseGroup) activity.findViewById(R.id.cg_tool_mask)).setPosition(4, true);
        assertSame(ShadeListAssist.getInstance().getShade(4), EffectPlug.getInstance().getOutputConfig());
    }

    @Test
    public void eraserStrokeCanBeUndone() {
        MixActivity activity = open(classicId);
        activity.findViewById(R.id.ll_front).performClick();
        settle();
        activity.findViewById(R.id.ll_eraser).performClick();
        settle();
        CheckImageView backStep = activity.findViewById(R.id.iv_eraser_back_step);
        // backStep is checked only while there is a stroke to undo: it is unchecked at the start,
        // checked after one drag, and unchecked again after the undo.
        assertFalse(backStep.isChecked());

        drag(child(activity, GLEraserView.class), 40, 40, 90, 90);
        assertTrue(backStep.isChecked());
        assertTrue(RenderFlag.getInstance().isSet());

        backStep.performClick();
        assertFalse(backStep.isChecked());

        // Back from the eraser returns to the front tools: the brush layout leaves the view tree
        // and the eraser entry is present again.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertNull(activity.findViewById(R.id.ll_brush_eraser));
        assertNotNull(activity.findViewById(R.id.ll_eraser));
    }

    @Test
    public void leavingDuringASidewaysToolSwapDoesNotCrash() {
        MixActivity activity = open(classicId);
        activity.findViewById(R.id.ll_front).performClick();
        settle();
        activity.findViewById(R.id.ll_eraser).performClick();
        settle();
        // Starts a tool swap and destroys the page before settle runs it, so the swap's pending
        // work runs against a destroyed activity.
        ToolBarAssist.getInstance().chooseToolLayout(ToolBarEnum.FRONT_ERASER_SHAPE);
        opened.remove(0).destroy();
        settle();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void tipsAndBackAskBeforeDiscardingChanges() {
        MixActivity activity = open(classicId);
        activity.findViewById(R.id.iv_tip).performClick();
        settle();
        // TipsDialog is a fragment found by the tag "mShowPlayDialog"; its pager must have one
        // page per blend of the current template.
        TipsDialog tips = (TipsDialog) activity.getSupportFragmentManager().findFragmentByTag("mShowPlayDialog");
        ViewPager pages = tips.getDialog().findViewById(R.id.vp_tips);
        assertEquals(PlayTypeManager.getInstance().getBlends().size(), pages.getAdapter().getCount());
        tips.dismiss();
        settle();

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With nothing changed, back must not ask for confirmation; ShadowDialog is reset first so
        // a dialog left over from open() cannot count.
        ShadowDialog.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        // A set RenderFlag means there are unsaved changes; back is then consumed and shows a
        // ConfirmDialog while the activity keeps running.
        RenderFlag.getInstance().set();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog && confirm.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tipsCloseBeforeTheLaterPagesWereShown() {
        int playId = MaterialManager.getInstance().getClassicPlayType().getId();
        PlayTip first = MaterialManager.getInstance().getPlayTips(playId).get(0);
        // Saves tips at positions 1 to 7 for the classic play, all reusing the first tip's
        // picture, which gives eight pages in all.
        for (int pos = 1; pos < 8; pos++) {
            PlayTipHelper.getInstance().save(new PlayTip(0, playId, pos, first.getPath(), "", ""));
        }
        MixActivity activity = open(classicId);
        activity.findViewById(R.id.iv_tip).performClick();
        // idle() runs only the work already due, without moving the clock forward as settle()
        // does, so the dialog is closed while later pages are still unmade.
        shadowOf(Looper.getMainLooper()).idle();
        TipsDialog tips = (TipsDialog) activity.getSupportFragmentManager().findFragmentByTag("mShowPlayDialog");
        ViewPager pages = tips.getDialog().findViewById(R.id.vp_tips);
        assertEquals(8, pages.getAdapter().getCount());
        // the pages two and more beyond the current one have not been made yet
        assertTrue(pages.getCurrentItem() < 6);

        Dialog dialog = tips.getDialog();
        // Closing through ll_back_tips while pages are unmade must still dismiss the dialog.
        dialog.findViewById(R.id.ll_back_tips).performClick();
        settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveWritesThePictureAndContinueMixesWithIt() throws Exception {
        MixActivity activity = open(classicId);
        // Setting RenderFlag gives the page a change to save.
        RenderFlag.getInstance().set();
        activity.findViewById(R.id.iv_save).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "ArtCamera");
        // Polls up to 100 times at 50 ms, five seconds at most, until OutputPageController reports
        // the saved path.
        for (int i = 0; i < 100 && OutputPageController.getInstance().getSavedPath() == null; i++) {
            Thread.sleep(50);
        }
        settle();

        String saved = OutputPageController.getInstance().getSavedPath();
        assertNotNull(saved);
        File file = new File(saved);
        assertEquals(dir, file.getParentFile());
        // The file must be in ArtCamera under external storage, named ArtCamera_ followed by
        // digits and .jpg, and not empty.
        assertTrue(file.getName().matches("ArtCamera_\\d+\\.jpg") && file.length() > 0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size, which must match the frame width; the save must
        // also clear RenderFlag.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, bounds);
        assertEquals(GLSizeManager.getInstance().getFrameWidth(), bounds.outWidth);
        assertFalse(RenderFlag.getInstance().isSet());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SaveDialog && dialog.isShowing());
        // Continue in SaveDialog must make the saved file the show path of GLMixManager's material
        // data.
        dialog.findViewById(R.id.tv_continue_mix).performClick();
        settle();
        assertEquals(saved, GLMixManager.getInstance().getMaterialData().getShowPath());
    }

    @Test
    public void continueTappedWhileTheSaveIsWritingMixesWithTheNewPicture() throws Exception {
        MixActivity activity = open(classicId);
        CountDownLatch writing = new CountDownLatch(1);
        // Replaces app.threadPool with a single-thread executor whose first task waits on the
        // latch, so the save queued after it cannot start until the latch opens.
        app.threadPool = Executors.newSingleThreadExecutor();
        app.threadPool.execute(() -> {
            try {
                writing.await();
            } catch (InterruptedException ignored) {
            }
        });
        RenderFlag.getInstance().set();
        activity.findViewById(R.id.iv_save).performClick();
        settle();

        // the user taps continue at once; the write ends a moment later
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            writing.countDown();
        }).start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue_mix).performClick();
        settle();
        // shutdown and awaitTermination wait for the queued save to finish before the path is
        // read; the show path must then be the newly saved file.
        app.threadPool.shutdown();
        assertTrue(app.threadPool.awaitTermination(10, TimeUnit.SECONDS));
        String saved = OutputPageController.getInstance().getSavedPath();
        assertNotNull(saved);
        assertEquals(saved, GLMixManager.getInstance().getMaterialData().getShowPath());
    }

    /**
     * Searches the GL view's children from the last one down and returns the first child of the
     * given type, or null if there is none.
     */
    private static View child(MixActivity activity, Class<? extends View> type) {
        GPUImageView gl = activity.findViewById(R.id.gl_main);
        for (int i = gl.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(gl.getChildAt(i))) {
                return gl.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Sends down, a move to the midpoint, a move to the end point and up, with event times 0 to 3;
     * the coordinates are local to the view.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Writes an all-black RGB PNG of the given size into the cache dir and returns its path, for
     * the album size checks.
     */
    private String picture(String name, int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), name + ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }
}
