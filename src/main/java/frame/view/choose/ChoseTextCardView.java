/*
 * A text card that animates its layout height between a collapsed and an expanded size. It draws a
 * cropped image that fades in as the card opens, while its white text fades out. One progress
 * value from 0 to 1 drives the height, the image alpha and the text alpha. updateSelection either
 * snaps to the final state on the next draw or, after a 50 ms delay, runs a 250 ms expand or
 * collapse animation; a counter lets only the newest request start one.
 */
package frame.view.choose;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;

import frame.util.BitmapUtils2;
import frame.view.pingfang.TextViewMedium;

public class ChoseTextCardView extends TextViewMedium {
    private int collapsedHeight; //折叠后高度
    private int expandedHeight; //展开后高度
    private int bottomPadding;
    private int cardWidth;
    private int bitmapWidth;
    private int bitmapHeight;
    //-------动画相关变量--------------
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;

    /**
     * 0 is fully collapsed and 1 fully expanded; it sets the height, the image alpha and,
     * inverted, the text alpha.
     */
    private float progress = 0;
    protected boolean selected = false;
    protected CardListener listener;

    private int initialHeight;

    private Bitmap cardBitmap;
    private Paint paint;
    /**
     * Set by a non-animated updateSelection so the next onDraw snaps the height and progress to
     * the selected state.
     */
    private boolean layoutPending;
    /**
     * Bumped by every updateSelection. A delayed start runs only if the token it captured is still
     * current, so a later call voids an earlier pending start.
     */
    private int startToken;

    public ChoseTextCardView(Context context) {
        this(context, null);
    }

    public ChoseTextCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoseTextCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        bindClick();
        collapsedHeight = (int) getResources().getDimension(R.dimen.xx_60);
        expandedHeight = initialHeight = (int) getResources().getDimension(R.dimen.xx_84);
        cardWidth = (int) getResources().getDimension(R.dimen.xx_210);
        bottomPadding = (int) getResources().getDimension(R.dimen.xx_15);
        paint = new Paint();
        paint.setAlpha(255);
    }

    private void bindClick() {
        setOnClickListener(CardClickListener.wrap(this));
    }

    void onCardClicked(View view) {
        if (listener != null) {
            listener.onCardTapped();
        }
        invalidate();
    }

    public void updateSelection(boolean selected, boolean fromAnim) {
        // Without animation the state is recorded and a redraw requested. onDraw applies the final
        // height on its next pass.
        if (!fromAnim) {
            // This path runs even when selected is unchanged, so it can also force the card back
            // to its final size.
            this.selected = selected;
            layoutPending = true;
            // Bumping the token stops an animated request still waiting on its delay, and both
            // animators are stopped so none overwrites the snapped height.
            startToken++;
            if (expandAnimator != null) {
                expandAnimator.cancel();
            }
            if (collapseAnimator != null) {
                collapseAnimator.cancel();
            }
            invalidate();
        } else if (this.selected != selected) {
            this.selected = selected;
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            final int token = ++startToken;

            // Cancelling a running animator also delivers onAnimationEnd, so an interrupted
            // animation still reports onExpandEnd in its own direction.
            if (expandAnimator != null) {
                expandAnimator.cancel();
            }
            if (collapseAnimator != null) {
                collapseAnimator.cancel();
            }

            if (selected) {
                // Each animator is built once and reused; its update listener keeps the
                // LayoutParams instance read in the call that created it.
                if (expandAnimator == null) {
                    expandAnimator = ValueAnimator.ofFloat(0f, 1f);
                    expandAnimator.setDuration(250);
                    expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            progress = (float) animator.getAnimatedValue();
                            float height = progress * (expandedHeight - collapsedHeight) + collapsedHeight;
                            layoutParams.height = (int) height;
                            setLayoutParams(layoutParams);
                        }
                    });
                    expandAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (listener != null) {
                                listener.onExpandEnd(true);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
                // The start is posted 50 ms later on the application's handler. onExpandStart
                // fires just before the animator starts, and nothing happens if another
                // updateSelection bumped startToken meanwhile.
                CoreApplication.getInstance().handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (token != startToken) {
							return;
						}
						if(listener != null){
							listener.onExpandStart(true);
						}
						expandAnimator.start();
					}
				}, 50);
            } else {
                if (collapseAnimator == null) {
                    // Collapse runs progress from 1 back to 0, and ParamsUpdateListener applies it
                    // through applyAnimatedHeight using the same formula as the expand listener.
                    collapseAnimator = ValueAnimator.ofFloat(1f, 0f);
                    collapseAnimator.setDuration(250);
                    collapseAnimator.addUpdateListener(ParamsUpdateListener.wrap(this, layoutParams));
                    collapseAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (listener != null) {
                                listener.onExpandEnd(false);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
				CoreApplication.getInstance().handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (token != startToken) {
							return;
						}
						if (listener != null) {
							listener.onExpandStart(false);
						}
						collapseAnimator.start();
					}
				}, 50);
            }
        }
    }

    /**
     * Called for each collapse frame. It stores the animated value as progress, so onDraw fades
     * the image and text in step with the height; at 0.5 the height is collapsedHeight plus half
     * the difference.
     */
    void applyAnimatedHeight(ViewGroup.LayoutParams layoutParams, ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        float height = progress * (expandedHeight - collapsedHeight) + collapsedHeight;
        layoutParams.height = (int) height;
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layoutPending) {
            layoutPending = false;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // progress is set to 1 when selected and 0 otherwise, so a snapped card shows the
            // expanded or collapsed look.
            progress = selected ? 1 : 0;
            layoutParams.height = selected ? expandedHeight : collapsedHeight;
            setLayoutParams(layoutParams);
        }
        // Image alpha follows progress and text alpha its inverse: at progress 0.5 both become
        // (int)(0.5 * 255) = 127.
        paint.setAlpha((int) (255 * progress));
        setTextColor(alphaColor(1- progress));
        super.onDraw(canvas);
        if (cardBitmap != null && !cardBitmap.isRecycled()) {
            // The image is centred within cardWidth by integer division. Its top is getHeight() -
            // collapsedHeight - bottomPadding, so it moves down as the card grows; when fully
            // collapsed that is -bottomPadding.
            canvas.drawBitmap(cardBitmap, (cardWidth - bitmapWidth) / 2, getHeight() - collapsedHeight - bottomPadding, paint);
        }
    }

    public void setCardBitmap(Bitmap cardBitmap) {
        // Recycles only the card's previous copy; the caller's bitmap is read here but not
        // recycled.
        BitmapUtils2.recycleBitmap(this.cardBitmap);

        int cardHeight = (int) getResources().getDimension(R.dimen.xx_60);
		// The parameter shadows the field: this.cardBitmap is a new transparent square, its side
		// the collapsed-height dimension, and the caller's cardBitmap is drawn into it with a
		// center-crop matrix from BitmapUtils2.
		this.cardBitmap = Bitmap.createBitmap(cardHeight, cardHeight, Bitmap.Config.ARGB_8888);
		this.cardBitmap.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(this.cardBitmap);

		Matrix matrix = BitmapUtils2.centerCropMatrix(cardBitmap, cardHeight);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawBitmap(cardBitmap, matrix, paint);
		bitmapWidth = this.cardBitmap.getWidth();
		bitmapHeight = this.cardBitmap.getHeight();
		invalidate();
    }

    public void recycleBitmap() {
        // After this, onDraw skips the image until setCardBitmap runs again.
        if (cardBitmap != null) {
            cardBitmap.recycle();
            cardBitmap = null;
        }
    }

    //颜色渐变
    private int alphaColor(float alphaPercent) {
        // The fraction is clamped to 0..1 and turned into an ARGB string with white RGB: 0.5 gives
        // alpha 127, hex "7f", color #7fffffff; 0 gives "0", padded to "00".
        if (alphaPercent > 1) {
            alphaPercent = 1;
        }
        if (alphaPercent < 0) {
            alphaPercent = 0;
        }
        int alpha = (int) (alphaPercent * 255);
        String alphaColor = Integer.toHexString(alpha);
        if (alphaColor.length() == 1) {
            alphaColor = "0" + alphaColor;
        }
        String colorHex = "#" + alphaColor + "ffffff";
        return Color.parseColor(colorHex);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The card's own image is freed on detach, so a card that is attached again shows no image
        // until setCardBitmap runs.
        recycleBitmap();
    }

    public void setChoseTextViewListener(CardListener listener) {
        this.listener = listener;
    }

    public interface CardListener {
		/**
         * 点击选中
         */
		void onCardTapped();

		/**
         * 展开结束
         * @param expand 展开还是合并
         */
		void onExpandEnd(boolean expand);

		/**
         * 展开开始
         * @param expand  展开还是合并
         */
		void onExpandStart(boolean expand);
	}
}
