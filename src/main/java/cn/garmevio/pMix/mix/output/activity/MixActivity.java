/*
 * Hosts the picture-mixing screen. It reads a play type id and a channel from its launch intent,
 * then sets up a chain of singleton helpers that load the play type, seed the blend, filter and
 * mask choices, start the GPUImage renderer, and build the top bar, tool bar and picture picker
 * around the bound views. The setup runs in a fixed order inside onInit, because each stage reads
 * what an earlier stage stored in those shared singletons. Back presses go first to any registered
 * BackInterceptor objects. onDestroy calls reset, clear or release on each helper it set up.
 */
package cn.garmevio.pMix.mix.output.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.mix.gl.BlurBackground;
import cn.garmevio.pMix.mix.gl.GLDebugInfo;
import cn.garmevio.pMix.mix.gl.GLViewManager;
import cn.garmevio.pMix.mix.output.LockManager;
import cn.garmevio.pMix.mix.output.assist.BlendManager;
import cn.garmevio.pMix.mix.output.assist.ChoosePictureAssist;
import cn.garmevio.pMix.mix.output.assist.ExitConfirmAssist;
import cn.garmevio.pMix.mix.output.assist.FilterListAssist;
import cn.garmevio.pMix.mix.output.assist.GuideDialogAssist;
import cn.garmevio.pMix.mix.output.assist.MainToolAssist;
import cn.garmevio.pMix.mix.output.assist.OutputPageController;
import cn.garmevio.pMix.mix.output.assist.PlayTypeManager;
import cn.garmevio.pMix.mix.output.assist.ShadeListAssist;
import cn.garmevio.pMix.mix.output.assist.TopBarAssist;
import cn.garmevio.pMix.mix.output.assist.ToolBarAssist;
import cn.garmevio.pMix.mix.output.data.BlendData;
import cn.garmevio.pMix.mix.output.data.FilterData;
import cn.garmevio.pMix.mix.output.data.MaskData;
import cn.garmevio.pMix.mix.output.enumerate.MixChannel;
import cn.garmevio.pMix.mix.output.enumerate.ToolBarEnum;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import com.elnenor.frame.listener.BackInterceptor;
import com.elnenor.frame.utils.Logger2;

import frame.activity.BaseActivity;
import frame.prefs.AppPrefs;
import frame.view.BackGroundBlueView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 混合模型
 */

public class MixActivity extends BaseActivity {
    /**
     * The annotated view fields are filled by ButterKnife.bind in onInit and stay null before that
     * call.
     */
    @BindView(R.id.mix_content)
    RelativeLayout mixContent;
    @BindView(R.id.bg_main)
    BackGroundBlueView bgMain;
    @BindView(R.id.gl_main)
    GPUImageView glMain;
    @BindView(R.id.iv_gl_anim_replace)
    ImageView ivGlAnimReplace;
    @BindView(R.id.fl_top)
    FrameLayout flTop;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.fl_tool)
    FrameLayout flTool;
    @BindView(R.id.view_gl_cover)
    View viewGlCover;
    @BindView(R.id.iv_no_pic_tip)
    ImageView ivNoPicTip;
    @BindView(R.id.tv_control_edit)
    TextView tvControlEdit;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    /**
     * Intent extra keys shared by start, which writes them, and initFromIntent, which reads them
     * back; renaming one side alone makes the read come back null.
     */
    private static final String PLAY_TYPE_ID_EXTRA = "PLAY_TYPE_ID_KEY";
    private static final String CHANNEL_EXTRA_KEY = "CHANNEL_KEY";        //频道

    /**
     * Id handed to PlayTypeManager.initPlayType; it is null when the launch intent carried no such
     * extra.
     */
    private String playTypeId;
    /**
     * Launch channel, read back as a Serializable extra; reportMaterialUse sends its name, and
     * start uses it to decide whether a result is expected.
     */
    public MixChannel channel;
    /**
     * Back-key interceptors in registration order; the list is null until the first addKeyListener
     * call, which is why onKeyDown and removeKeyListener both check for null.
     */
    private List<BackInterceptor> keyListeners;

    /**
     * Only the CIRCLE channel uses startActivityForResult; for every other channel requestCode is
     * ignored and no result reaches the caller.
     */
    public static void start(Activity activity, String playTypeId, MixChannel channel, int requestCode) {
        Intent starter = new Intent(activity, MixActivity.class);
        starter.putExtra(PLAY_TYPE_ID_EXTRA, playTypeId);
        starter.putExtra(CHANNEL_EXTRA_KEY, channel);
        if (channel == MixChannel.CIRCLE) {
            activity.startActivityForResult(starter, requestCode);
        } else {
            activity.startActivity(starter);
        }
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, and binding must finish before any
        // init step touches the view fields. initFromIntent runs next because initMaterial needs
        // playTypeId. reportMaterialUse comes last because it reads both the channel and the
        // loaded play type.
        setContentView(R.layout.activity_mix);
        ButterKnife.bind(this);
        initFromIntent();
        initModules();
        showDebugControl();
        reportMaterialUse();
    }

    private void initFromIntent() {
        Intent i = getIntent();
        playTypeId = i.getStringExtra(PLAY_TYPE_ID_EXTRA);
        channel = (MixChannel) i.getSerializableExtra(CHANNEL_EXTRA_KEY);

        GuideDialogAssist.getInstance().showGuide(this, flBottom);

        // The refresher keeps a reference to this activity inside the GLDebugInfo singleton;
        // onDestroy drops it again with clearListener.
        GLDebugInfo.getInstance().setUpdateListener(MixActivityRefresher.create(this));
    }

    /**
     * Called through MixActivityRefresher whenever GLDebugInfo reports an update, it copies the
     * current debug string into the debug text view, which showDebugControl makes visible only
     * when both debug flags are on.
     */
    final void updateControlText() {
        String debugInfo = GLDebugInfo.getInstance().getDebugInfo();
        tvControlEdit.setText(debugInfo);
    }

    /**
     * Order matters: initMaterial fills the blend, filter and shade selections that initGlRenderer
     * reads, and initOutputModules comes after both.
     */
    private void initModules() {
        initMaterial();
        initGlRenderer();
        initOutputModules();
    }

    private void initMaterial() {
        LockManager.getInstance().init(mixContent, bgMain, flTop, flBottom, ivCover, this);
        // initPlayType must run before the getters below, which read the play type and mode it
        // stores.
        PlayTypeManager.getInstance().initPlayType(playTypeId);
        PlayType playType = PlayTypeManager.getInstance().getPlayType();
        int mode = PlayTypeManager.getInstance().getPlayMode();
        // With no play type found, the blend setup, the default filter and shade lists and the
        // debug mode are all skipped; initGlRenderer still runs and reads whatever selections
        // those singletons hold.
        if (playType != null) {
            // mode 1 is the magic sky play type
            boolean isMagicSky = mode == 1;
            Logger2.log("MixActivity", "initMaterial: isMagicSky = " + isMagicSky);
            // The blend selection is seeded from the play type's default blend, and initGlRenderer
            // later reads it back through BlendManager.getSelected.
            BlendManager.getInstance().setup(isMagicSky, playType.getDefaultBlend());

            //加载可用的滤镜和蒙版
            FilterListAssist.getInstance().loadDefault();
            ShadeListAssist.getInstance().loadDefault();

            GLDebugInfo.getInstance().setMode(mode);
        }
    }

    private void initGlRenderer() {
        // Everything the renderer needs goes through one init call: play type, mode, back and
        // front materials, the current mask, filter and blend selections, the activity handler and
        // the views it draws into.
        PlayType playType = PlayTypeManager.getInstance().getPlayType();

        int mode = PlayTypeManager.getInstance().getPlayMode();

        PlayImg back = PlayTypeManager.getInstance().getBackMaterial();
        PlayImg front = PlayTypeManager.getInstance().getFrontMaterial();

        MaskData selectedMask = ShadeListAssist.getInstance().getSelected();
        FilterData selectedFilter = FilterListAssist.getInstance().getSelected();
        BlendData selectedBlend = BlendManager.getInstance().getSelected();

        GLViewManager.getInstance().init(this, glMain, flBottom, bgMain, getActivityHandler(), playType, mode, back, front, selectedMask, selectedFilter, selectedBlend);
    }

    private void initOutputModules() {
        OutputPageController.getInstance().init(this, mixContent, bgMain, flTop, flBottom, PlayTypeManager.getInstance().getPlayType());

        TopBarAssist.getInstance().attach(this, flTop);

        MainToolAssist.getInstance().setViews(ivGlAnimReplace, viewGlCover, flBottom, ivNoPicTip);

        ToolBarAssist.getInstance().init(this, flBottom, flTool, glMain);
        // ToolBarAssist.init hands over flBottom, flTool and glMain before MAIN is picked as the
        // starting layout.
        ToolBarAssist.getInstance().chooseToolLayout(ToolBarEnum.MAIN);

        // The picker receives every back and front material of the play type, not only the current
        // pair that initGlRenderer used.
        ChoosePictureAssist.getInstance().showPictures(this, PlayTypeManager.getInstance().getBackMaterials(), PlayTypeManager.getInstance().getFrontMaterials());
    }

    private void showDebugControl() {
        // The debug text view is shown only when debug mode and the debug environment flag are
        // both set; otherwise it keeps the visibility it has in the layout.
        if (AppPrefs.getInstance().isDebugMode()) {
            if (AppPrefs.getInstance().isDebugEnv()) {
                tvControlEdit.setVisibility(View.VISIBLE);
            }
        }
    }

    private void reportMaterialUse() {
        //material_use
        try {
            JSONObject object = new JSONObject();
            PlayType playType = PlayTypeManager.getInstance().getPlayType();
            // With no play type, series_id is sent as the string "0" instead of an enter code.
            object.put("series_id", playType == null ? "0" : playType.getEnterCode());
            object.put("use_channel", channel.getName());
            StatisticsManager.getInstance().track2("material_use", object);
        } catch (JSONException e) {
            // A JSONException drops the material_use event entirely; the trace is printed and init
            // carries on.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is offered to interceptors. The list is walked from
        // its end, and the first interceptor that returns true consumes the key. If none does, or
        // for any other key, super handles the event as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyListeners != null) {
                    for (int i = keyListeners.size() - 1; i >= 0; i--) {
                        if (keyListeners.get(i).onBackPressed()) {
                            return true;
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("MixActivity", "onDestroy: ");
        StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L1_F00"); //退出当前页面
        // Each helper set up in onInit is a shared getInstance object that outlives this activity,
        // and several were handed this activity or its views. So all of them are reset, cleared or
        // released here, before another launch reuses them.
        PlayTypeManager.getInstance().reset();
        BlendManager.getInstance().reset();
        FilterListAssist.getInstance().clear();
        ShadeListAssist.getInstance().clear();
        GLViewManager.getInstance().release();
        MainToolAssist.getInstance().reset();
        ToolBarAssist.getInstance().release();
        OutputPageController.getInstance().release();
        TopBarAssist.getInstance().release();
        ChoosePictureAssist.getInstance().release();
        LockManager.getInstance().release();
        BlurBackground.getInstance().release();
        GuideDialogAssist.getInstance().release();
        ExitConfirmAssist.getInstance().dismiss();
        // Removes the MixActivityRefresher registered in initFromIntent, so GLDebugInfo updates
        // stop reaching this destroyed activity.
        GLDebugInfo.getInstance().clearListener();
    }

    /**
     * Registers a back-key interceptor; the most recently added one is asked first in onKeyDown.
     */
    public void addKeyListener(BackInterceptor i) {
        // The list is created lazily; an interceptor added twice is stored twice.
        if (keyListeners == null) {
            keyListeners = new ArrayList<>();
        }
        keyListeners.add(i);
    }

    public void removeKeyListener(BackInterceptor i) {
        // Removing an interceptor that was never added, or calling this before any was added, does
        // nothing.
        if (keyListeners != null) {
            keyListeners.remove(i);
        }
    }
}
