/*
 * Drives the main bottom panel of the output screen, which shows back and front material
 * thumbnails and can swap to an edit-tool panel. Construction inflates the layout, binds its
 * views, reads the heights and puts both panels in their start state with no animation. A swap
 * first captures the GL view into a bitmap and shows that still in glReplaceView while the GL view
 * is hidden. It then animates the bottom container, the background strip, the mask and the panel
 * alphas over values 0 to 250. When the animation ends, the GL size is recomputed and the still is
 * removed after the GL view renders. A LockManager lock spans the whole swap, so the click
 * handlers that check isLocked ignore taps meanwhile.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.mix.gl.FrontLayerManager;
import cn.garmevio.pMix.mix.gl.GLSizeManager;
import cn.garmevio.pMix.mix.gl.RenderFlag;
import cn.garmevio.pMix.mix.gl.GLViewManager;
import cn.garmevio.pMix.mix.gl.GLTouchController;
import cn.garmevio.pMix.mix.gl.enumerate.TouchType;
import cn.garmevio.pMix.mix.gl.helper.PlayImgHelper;
import cn.garmevio.pMix.mix.output.LockManager;
import cn.garmevio.pMix.mix.output.assist.ChoosePictureAssist;
import cn.garmevio.pMix.mix.output.assist.ChoosePictureAssist.ChoosePictureListener;
import cn.garmevio.pMix.mix.output.assist.MainToolAssist;
import cn.garmevio.pMix.mix.output.assist.OutputTracker;
import cn.garmevio.pMix.mix.output.assist.PlayTypeManager;
import cn.garmevio.pMix.mix.output.assist.ToolBarAssist;
import cn.garmevio.pMix.mix.output.assist.TopBarAssist;
import cn.garmevio.pMix.mix.output.enumerate.ToolBarEnum;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;
import cn.garmevio.pMix.mix.view.MixSelectImageView;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import com.elnenor.frame.activity.FrameActivity;
import com.elnenor.frame.utils.Logger2;

import frame.TimeRecord;
import frame.util.BitmapUtils2;

import java.util.List;

public class MainLayout extends BaseLayout {
    /**
     * Back materials from PlayTypeManager; the picker's type number in onItemSelected is an index
     * into this list.
     */
    private List<PlayImg> leftMaterials;
    /**
     * Front materials from PlayTypeManager, indexed the same way as the back list.
     */
    private List<PlayImg> rightMaterials;
    private FrameActivity activity;
    /**
     * Heights in pixels from dimension resources: expandedHeight and collapsedHeight size the
     * background strip, while bottomHeight and topHeight are the container heights with the
     * thumbnail panel and with the edit panel shown.
     */
    private int expandedHeight;
    private int collapsedHeight;
    private int bottomHeight;
    private int topHeight;
    private int topBarHeight;
    /**
     * True while the edit panel is the visible one; set by the constructor and changed only when a
     * swap animation ends without being cancelled.
     */
    private boolean isBackShown;
    private View rootView;

    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;
    @BindView(R.id.ll_blend)
    LinearLayout llBlend;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.ll_mask)
    LinearLayout llMask;
    @BindView(R.id.ll_front)
    LinearLayout llFront;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_bottom_edit)
    LinearLayout llBottomEdit;
    @BindView(R.id.rl_pic)
    RelativeLayout rlPic;
    @BindView(R.id.ll_edit_btn)
    LinearLayout llEditBtn;
    @BindView(R.id.siv_left_tool_main)
    MixSelectImageView sivLeftToolMain;
    @BindView(R.id.siv_right_tool_main)
    MixSelectImageView sivRightToolMain;
    @BindView(R.id.ll_pic_choose)
    LinearLayout llPicChoose;
    @BindView(R.id.view_bg)
    View viewBg;

    /**
     * Whether the back slot (index 0) and the front slot (index 1) have a preview image;
     * setEditButtonEnable combines the two.
     */
    private boolean[] enableStates = new boolean[2];
    /**
     * Background strip alpha with the thumbnail panel shown and with the edit panel shown;
     * updateEditLayout interpolates between them.
     */
    private float bgAlphaShown = 0.1f;
    private float bgAlphaHidden = 0.05f;
    /**
     * Current swap animation; showReplaceView will not start another while it runs, and
     * onDeactivate cancels it.
     */
    private ValueAnimator animator;

    /**
     * Side length passed to the square crop of the preview bitmaps.
     */
    private int maxImageSize;

    /**
     * Timing record, started in onActivate and finished in onDeactivate.
     */
    private TimeRecord pageStat = new TimeRecord("P320_B01_M02_P01_L1");

    private View maskView;
    private ImageView glReplaceView;
    private ImageView editTipView;
    private ViewGroup bottomContainer;

    public MainLayout(FrameActivity activity, ImageView glReplaceView, View maskView, ViewGroup bottomContainer, ImageView editTipView, boolean isBackShown,
                      PlayImg leftImg, PlayImg rightImg) {
        maxImageSize = (int) activity.getResources().getDimension(R.dimen.xx_472);
        this.activity = activity;
        this.maskView = maskView;
        this.glReplaceView = glReplaceView;
        this.bottomContainer = bottomContainer;
        this.editTipView = editTipView;
        this.isBackShown = isBackShown;
        // Inflated with no parent, so the caller attaches the view returned by getView.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_tool_main, null);
        // Binding must come before initDimens and setPreview, which read and change the bound
        // views. initDimens must in turn precede setPreview, because it sets the heights used
        // there.
        ButterKnife.bind(this, rootView);
        initDimens();
        setPreview(leftImg, rightImg);
        bindClickListeners();
    }

    @Override
    public View getView() {
        return rootView;
    }

    private void initDimens() {
        leftMaterials = PlayTypeManager.getInstance().getBackMaterials();
        rightMaterials = PlayTypeManager.getInstance().getFrontMaterials();
        expandedHeight = (int) rootView.getResources().getDimension(R.dimen.xx_680);
        collapsedHeight = (int) rootView.getResources().getDimension(R.dimen.xx_295);
        topBarHeight = (int) rootView.getResources().getDimension(R.dimen.xx_132);
        // The container starts at the expanded height; updateEditLayout shrinks it toward
        // topHeight as the edit panel comes in.
        bottomHeight = expandedHeight;
        topHeight = (int) rootView.getResources().getDimension(R.dimen.xx_348);
    }

    /**
     * 初始显示直接设置两页的图片,不需要动画
     * @param leftImg
     * @param rightImg
     */
    private void setPreview(PlayImg leftImg, PlayImg rightImg) {
        // The panel matching isBackShown is made opaque and visible, and the other is made gone
        // and transparent. The background strip takes the same end-state height and alpha that
        // updateEditLayout reaches at degree 1 or degree 0.
        if (isBackShown) {
            setEditVisible(true);
            setEditAlpha(1f);
            setPicVisible(false);
            setPicAlpha(0f);
            ViewGroup.LayoutParams params = viewBg.getLayoutParams();
            params.height = collapsedHeight;
            viewBg.setLayoutParams(params);
            viewBg.setAlpha(bgAlphaHidden);
        } else {
            setEditVisible(false);
            setEditAlpha(0f);
            setPicVisible(true);
            setPicAlpha(1f);
            ViewGroup.LayoutParams params = viewBg.getLayoutParams();
            params.height = expandedHeight;
            viewBg.setLayoutParams(params);
            viewBg.setAlpha(bgAlphaShown);
        }

        // A null image leaves that thumbnail and its enableStates slot untouched.
        if (leftImg != null) {
            setPreSrc(true, leftImg);
        }
        if (rightImg != null) {
            setPreSrc(false, rightImg);
        }
    }

    @Override
    public void onActivate(boolean isShowDirectly) {
        super.onActivate(isShowDirectly);
        pageStat.start();
        // Only an animated show syncs the highlighted thumbnail with the GL touch target. Any type
        // other than BACK is forced to FRONT, so both agree.
        if (!isShowDirectly) {
            TouchType type = GLTouchController.getInstance().getTouchType();
            Log.d("MainLayout", "showAnim: touchType = " + type);
            if (type == TouchType.BACK) {
                // setChooseState(true) highlights the left (back) thumbnail.
                setChooseState(true);
            } else {
                GLTouchController.getInstance().setTouchType(TouchType.FRONT);
                setChooseState(false);
            }
        }
    }

    @Override
    public void onDeactivate(boolean isCloseDirectly) {
        super.onDeactivate(isCloseDirectly);
        // Cancelling fires onAnimationCancel, which releases the swap lock, and then
        // onAnimationEnd, which brings back the live GL view. The reference is dropped so the next
        // showReplaceView can start.
        if (!isCloseDirectly) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            animator = null;
        }
        pageStat.finish();
    }

    private void bindClickListeners() {
        // Tapping the mask and tapping the edit button both open the edit panel; llBack returns to
        // the thumbnail panel.
        maskView.setOnClickListener(this::onEditBtnClick);
        llEditBtn.setOnClickListener(this::onBackBtnClick);
        llBack.setOnClickListener(this::onFrontBtnClick);
        llBlend.setOnClickListener(MainLayout::onBlendsClick);
        llFilter.setOnClickListener(MainLayout::onFilterClick);
        llMask.setOnClickListener(MainLayout::onMaskClick);
        llFront.setOnClickListener(MainLayout::onFrontMainClick);

        sivLeftToolMain.setCustomOnClickListener(new MixSelectImageView.MixSelectListener() {
            @Override
            public void onChooseClick(View v) {
                // The picker opens only when no swap holds the lock; lockBriefly then blocks
                // further taps for a short time.
                if (!LockManager.getInstance().isLocked()) {
                    boolean isPicker = pickMaterial(true, v);
                    LockManager.getInstance().lockBriefly();
                    if (!isPicker) {
                        //如果没有选取图片,将透视点亮效果隐藏
                        sivLeftToolMain.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onEmptyClick() {
                // Tapping an empty slot selects the back side, both in the thumbnail highlight and
                // in the GL touch controller.
                setChooseState(true);
                GLTouchController.getInstance().setTouchType(TouchType.BACK);
                StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L1_F01");
            }
        });
        sivRightToolMain.setCustomOnClickListener(new MixSelectImageView.MixSelectListener() {
            @Override
            public void onChooseClick(View v) {
                if (!LockManager.getInstance().isLocked()) {
                    boolean isPicker = pickMaterial(false, v);
                    LockManager.getInstance().lockBriefly();
                    Logger2.debug("MainLayout", "onNeedPic: 前景图片");
                    if (!isPicker) {
                        // Hidden like the left thumbnail when no picker was shown; onNoPicture
                        // makes both visible again.
                        sivRightToolMain.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onEmptyClick() {
                setChooseState(false);
                GLTouchController.getInstance().setTouchType(TouchType.FRONT);
                StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L1_F02");
            }
        });
    }

    //--------------点击事件的处理----------------------
    final void onEditBtnClick(View view) {
        // onEditBtnClick and onBackBtnClick behave the same: each reports the same click id and
        // shows the edit panel.
        if (!LockManager.getInstance().isLocked()) {
            StatisticsManager.getInstance().trackClick("P320_B03_M02_P01_L1_F01");
            showReplaceView(true);
        }
    }

    final void onBackBtnClick(View view) {
        if (!LockManager.getInstance().isLocked()) {
            StatisticsManager.getInstance().trackClick("P320_B03_M02_P01_L1_F01");
            showReplaceView(true);
        }
    }

    final void onFrontBtnClick(View view) {
        // Passing false animates back to the thumbnail panel.
        if (!LockManager.getInstance().isLocked()) {
            StatisticsManager.getInstance().trackClick("P320_B03_M02_P01_L1_F01");
            showReplaceView(false);
        }
    }

    static void onBlendsClick(View view) {
        // Each tool button opens its matching tool layout through ToolBarAssist, unless a swap
        // holds the lock.
        if (!LockManager.getInstance().isLocked()) {
            ToolBarAssist.getInstance().chooseToolLayout(ToolBarEnum.BLENDS);
            StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L1_F06");
        }
    }

    static void onFilterClick(View view) {
        if (!LockManager.getInstance().isLocked()) {
            ToolBarAssist.getInstance().chooseToolLayout(ToolBarEnum.FILTERS);
            StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L1_F07");
        }
    }

    static void onMaskClick(View view) {
        if (!LockManager.getInstance().isLocked()) {
            ToolBarAssist.getInstance().chooseToolLayout(ToolBarEnum.MASK);
            StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L1_F08");
        }
    }

    private static void onFrontMainClick(View view) {
        if (!LockManager.getInstance().isLocked()) {
            ToolBarAssist.getInstance().chooseToolLayout(ToolBarEnum.FRONT_MAIN);
            StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L1_F09");
        }
    }

    /**
     * 跳转到素材选取页面
     */
    private boolean pickMaterial(boolean isBack, View v) {
        // The back side uses the plain picker with the back list and index, and the front side
        // uses the reverse variant with the front list and index. The returned flag tells whether
        // a picker was shown.
        StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L1_F03");
        return isBack ? ChoosePictureAssist.getInstance().showPictureChoice(activity, leftMaterials, v, materialListener, PlayTypeManager.getInstance().getBackIndex()) :
                ChoosePictureAssist.getInstance().showPictureChoiceReverse(activity, rightMaterials, v, materialListener, PlayTypeManager.getInstance().getFrontIndex());
    }

    /**
     * 设置预览图
     */
    public void setPreSrc(boolean isBack, PlayImg img) {
        // The slot is first marked enabled. If the image has no preview path, the slot is disabled
        // again and the thumbnail is cleared with a null bitmap.
        if (img != null) {
            String src = img.getPrePath();
            Logger2.debug("ToolMainFragment", "setFrontPreSrc: src = " + src);

            setEditButtonEnable(isBack, true);
            if (TextUtils.isEmpty(src)) {
                setPreview(isBack, null);
                setEditButtonEnable(isBack, false);
            } else {
                // Loads the preview as a square no larger than maxImageSize.
                Bitmap bitmap = BitmapUtils2.loadCroppedSquare(img.getPrePath(), maxImageSize);
                Logger2.debug("MainLayout", "setPreSrc: bitmap.width = " + bitmap.getWidth() + " bitmap.height = " + bitmap.getHeight());
                setPreview(isBack, bitmap);
            }
            // 记录选择的素材信息
            OutputTracker.reportMaterial("choose", img.getMaterialId());
        }
    }

    private void setPreview(boolean isBack, Bitmap bitmap) {
        // Setting a thumbnail also makes it visible again after onChooseClick hid it.
        if (isBack) {
            sivLeftToolMain.setVisibility(View.VISIBLE);
            sivLeftToolMain.setImageBitmap(bitmap);
        } else {
            sivRightToolMain.setVisibility(View.VISIBLE);
            sivRightToolMain.setImageBitmap(bitmap);
        }
    }

    private ChoosePictureListener materialListener = new ChoosePictureListener() {
        @Override
        public void onItemSelected(int type, boolean isBack) {
            // A null list, or an index past the end of the list, is ignored.
            if (isBack && leftMaterials != null && type < leftMaterials.size()) {
                RenderFlag.getInstance().reset();
                PlayTypeManager.getInstance().setBackIndex(type);
                MainToolAssist.getInstance().changeImage(leftMaterials.get(type));
            } else if (!isBack && rightMaterials != null && type < rightMaterials.size()) {
                RenderFlag.getInstance().reset();
                PlayTypeManager.getInstance().setFrontIndex(type);
                // Front changes go through applyMaterial and also mark the front layer as changed;
                // back changes go through changeImage instead.
                MainToolAssist.getInstance().applyMaterial(rightMaterials.get(type), true);
                FrontLayerManager.getInstance().setChanged(true);
            }
        }

        @Override
        public void onPictureChosen(String image, boolean isBack) {
            // A picture from outside the material lists is wrapped into a back or front PlayImg
            // built from its path.
            RenderFlag.getInstance().reset();
            if (isBack) {
                MainToolAssist.getInstance().changeImage(PlayImgHelper.createBack(image));
            } else {
                MainToolAssist.getInstance().applyMaterial(PlayImgHelper.createFront(image), true);
                FrontLayerManager.getInstance().setChanged(true);
            }
        }

        @Override
        public void onNoPicture(boolean isBack) {
            super.onNoPicture(isBack);
            // Restores both thumbnails, since onChooseClick may have hidden one.
            sivLeftToolMain.setVisibility(View.VISIBLE);
            sivRightToolMain.setVisibility(View.VISIBLE);
        }
    };

    //-----------切换到替换素材页面动画相关方法------------

    public void showReplaceView(boolean isBack) {
        // A second swap is ignored while one animates. The lock added here is released either in
        // onAnimationCancel or, after a normal end, in clearGlReplaceView.
        if (animator == null || !animator.isRunning()) {
            LockManager.getInstance().addLock();
            // The snapshot of the current GL frame is what the user sees while the GL view is
            // hidden during the animation.
            GLViewManager.getInstance().capture(bitmap -> postReplaceBitmap(isBack, bitmap), true);
        }
    }

    final void postReplaceBitmap(boolean isBack, Bitmap bitmap) {
        // Animation work is posted to the application handler rather than run inside the capture
        // callback.
        CoreApplication.getInstance().handler.post(() -> playReplaceAnim(isBack, bitmap));
    }

    final void playReplaceAnim(boolean isBack, Bitmap bitmap) {
        // The still is sized for the layout being left: showing the edit panel starts from
        // bottomHeight, and returning starts from topHeight.
        showGlReplace(bitmap, isBack ? bottomHeight : topHeight, () -> animateEditPanel(isBack));
    }

    /**
     * 显示编辑界面
     */
    private void animateEditPanel(final boolean isShow) {
        // Running 0 to 250 shows the edit panel and 250 to 0 hides it. updateEditLayout maps each
        // value to the same frame either way, so hiding replays the show in reverse over the same
        // 250 ms.
        int startValue = isShow ? 0 : 250;
        int endValue = isShow ? 250 : 0;
        animator = ValueAnimator.ofInt(startValue, endValue);
        animator.setDuration(250);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> updateEditLayout(isShow, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            // Set by onAnimationCancel, which the framework calls before onAnimationEnd, so the
            // end handler can skip committing the new state.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (isShow) {
                    setEditVisible(true);
                    setEditAlpha(0);
                } else {
                    setPicVisible(true);
                    setPicAlpha(0);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A cancelled swap only puts the live GL view back. The lock was already released
                // in onAnimationCancel, and isBackShown keeps its old value.
                if (cancelled) {
                    glReplaceView.setVisibility(View.GONE);
                    GLViewManager.getInstance().setVisible(true);
                    return;
                }
                int avilableHeight;
                // The outgoing panel is hidden, and the GL area is sized for the container height
                // now in place: topHeight with the edit panel, bottomHeight without it.
                if (isShow) {
                    setPicVisible(false);
                    avilableHeight = topHeight;
                } else {
                    setEditVisible(false);
                    avilableHeight = bottomHeight;
                }
                isBackShown = isShow;
                MainToolAssist.getInstance().setEnabled(isBackShown);
                hideGlReplace(avilableHeight);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
                LockManager.getInstance().removeLock();
            }
        });
        animator.start();
    }

    final void updateEditLayout(boolean isShow, ValueAnimator animator) {
        // degree runs from 0 to 1 with value, and every size and alpha below is linear in it.
        int value = (int) animator.getAnimatedValue();
        float degree = value * 1.0f / 250;
        // This local shadows the field and moves the container height from the field bottomHeight
        // to topHeight. Example: value 125 gives degree 0.5, so the height is halfway between the
        // two.
        int bottomHeight = (int) (MainLayout.this.bottomHeight - (MainLayout.this.bottomHeight - topHeight) * degree);
        float alpha;

        ViewGroup.LayoutParams contentAreaParams = bottomContainer.getLayoutParams();
        contentAreaParams.height = bottomHeight;
        bottomContainer.setLayoutParams(contentAreaParams);

        // The snapshot fills what the content view leaves below the top bar and above the
        // container, so it grows as the container shrinks.
        int glAvailableHeight = activity.getContentView().getHeight() - topBarHeight - bottomHeight;
        ViewGroup.LayoutParams glLayoutParams = glReplaceView.getLayoutParams();
        glLayoutParams.height = glAvailableHeight;
        glReplaceView.setLayoutParams(glLayoutParams);

        ViewGroup.LayoutParams params = viewBg.getLayoutParams();
        int viewBgHeight = (int) (expandedHeight - (expandedHeight - collapsedHeight) * degree);
        params.height = viewBgHeight;
        viewBg.setLayoutParams(params);

        // Example: at degree 0.5 the alpha is 0.1 - 0.05 * 0.5 = 0.075.
        float viewBgAlpha = bgAlphaShown - (bgAlphaShown - bgAlphaHidden) * degree;
        Logger2.debug("MainLayout", "showEditView: viewBgAlpha = " + viewBgAlpha);
        viewBg.setAlpha(viewBgAlpha);

        // The thumbnail panel fades out over values 0 to 50; at value 25 its alpha is 1 - 25/50 =
        // 0.5.
        if (value <= 50) {
            alpha = 1 - value * 1.0f / 50;
            setPicAlpha(alpha);
        } else {
            setPicAlpha(0);
        }

        // The edit panel fades in over values 100 to 250. At value 175 its alpha is 1 - 75/150 =
        // 0.5, and it reaches 1 at 250.
        if (250 - value <= 150) {
            alpha = 1 - (250 - value) * 1.0f / 150;
            Logger2.debug("MainLayout", "showEditView: alpha = " + alpha);
            setEditAlpha(alpha);
        } else {
            setEditAlpha(0);
        }
        if (maskView != null) {
            // The mask fades from 0.4 at degree 0 to 0 at degree 1.
            maskView.setAlpha(0.4f - degree * 0.4f);
        }
        Logger2.debug("MainLayout", "showEditView: bottomHeight = " + bottomHeight + " glAvailableHeight = " + glAvailableHeight
                + " contentHeight = " + activity.getContentView().getHeight() + " topHeight = " + topBarHeight);
        Logger2.debug("MainLayout", "showEditView: value = " + value + " degree = " + degree + " isShow = " + isShow
                + " glAvailableHeight = " + glAvailableHeight);
    }

    //----------------GL替换素材动画相关---------------------

    private void showGlReplace(Bitmap bitmap, int availableHeight, Runnable anim) {
        Logger2.debug("MainLayout", "showGLReplaceView: ");
        Logger2.debug("MainLayout", "showGLReplaceView: ivGlAnimReplace.height = " + glReplaceView.getHeight());

        //调整gl位置
        int glAvailableHeight = activity.getContentView().getHeight() - topBarHeight - availableHeight;
        ViewGroup.LayoutParams params = glReplaceView.getLayoutParams();
        params.height = glAvailableHeight;
        glReplaceView.setLayoutParams(params);

        //设置图片
        glReplaceView.setImageBitmap(bitmap);
        glReplaceView.setVisibility(View.VISIBLE);
        // The live GL view stays hidden while the still covers its place; adjustGlHeight, or the
        // cancel path, shows it again.
        GLViewManager.getInstance().setVisible(false);

        // The animation starts only after the still is in place.
        anim.run();
    }

    final void hideGlReplace(int availableHeight) {
        Logger2.debug("MainLayout", "hideGLReplaceView: ");
        // hideGlReplaceView is registered as the render listener, and the size change runs 100 ms
        // after the animation ends.
        GLViewManager.getInstance().setOnRenderListener(this::hideGlReplaceView);
        CoreApplication.getInstance().handler.postDelayed(() -> adjustGlHeight(availableHeight), 100);
    }

    final void hideGlReplaceView() {
        Logger2.debug("MainLayout", "hideGLReplaceView: setOnRenderListener");
        // Posted to the application handler before any view is touched.
        CoreApplication.getInstance().handler.post(this::clearGlReplaceView);
    }

    final void clearGlReplaceView() {
        glReplaceView.setVisibility(View.GONE);
        // Releases the lock added in showReplaceView after a normal end.
        LockManager.getInstance().removeLock();
    }

    /**
     * 重设效果位置
     */
    private void adjustGlHeight(int availableHeight) {
        // Same formula as in showGlReplace, using the container height the animation settled on.
        int heightForImage = activity.getContentView().getHeight() - topBarHeight - availableHeight;
        Logger2.debug("MainLayout", "hideGLReplaceView availableHeight = " + heightForImage);
        //再次修改效果View,还原它对应的大小
        final boolean changed = GLSizeManager.getInstance().changeAvailableSize(glReplaceView.getWidth(), heightForImage, true);
        GLViewManager.getInstance().setVisible(true);
        // When changeAvailableSize reports no change, a render is requested explicitly so a new
        // frame still follows.
        if (!changed) {
            GLViewManager.getInstance().requestRender();
        }
    }

    //---------------更新动画相关View--------------------

    private void setChooseState(boolean isFront) {
        // true highlights the left thumbnail and false the right one; the two always get opposite
        // values.
        sivLeftToolMain.setIsChoose(isFront);
        sivRightToolMain.setIsChoose(!isFront);
    }

    private void setEditVisible(boolean isVisible) {

        if (isVisible) {
            rlEdit.setVisibility(View.VISIBLE);
        } else {
            rlEdit.setVisibility(View.GONE);
        }
    }

    private void setEditAlpha(float alpha) {
        Logger2.debug("MainLayout", "setEditAlpha: alpha = " + alpha);
        rlEdit.setAlpha(alpha);
    }

    private void setPicVisible(boolean isVisible) {
        if (isVisible) {
            rlPic.setVisibility(View.VISIBLE);
            // The mask follows the thumbnail panel: it is reset to alpha 0.4 when shown and to 0
            // when hidden, which matches the ends of the fade in updateEditLayout.
            maskView.setVisibility(View.VISIBLE);
            maskView.setAlpha(0.4f);
        } else {
            rlPic.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
            maskView.setAlpha(0.0f);
        }
    }

    private void setPicAlpha(float alpha) {
        Logger2.debug("MainLayout", "setPicAlpha: alpha = " + alpha);
        rlPic.setAlpha(alpha);
    }

    /**
     * 设置编辑按钮状态
     * @param isBack
     * @param isEnabled
     */
    private void setEditButtonEnable(boolean isBack, boolean isEnabled) {
        // Example: back true and front false hide the tip and disable the edit button. Both false
        // show the tip. Only both true enable the edit button, the mask taps and the top bar.
        enableStates[isBack ? 0 : 1] = isEnabled;
        int visible = View.GONE;
        if (!enableStates[0] && !enableStates[1]) {
            visible = View.VISIBLE;
        }
        editTipView.setVisibility(visible);
        boolean isEnable = enableStates[0] && enableStates[1];

        Logger2.debug("MainLayout", "setEditBtnEnable: isEnable = " + isEnable + " isBack = " + isBack + " isHavePic = " + isEnabled);
        llEditBtn.setEnabled(isEnable);
        maskView.setEnabled(isEnable);

        //发送消息改变顶栏按钮状态
        TopBarAssist.getInstance().setTopBarEnabled(isEnable);
    }
}
