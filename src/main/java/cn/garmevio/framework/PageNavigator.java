/*
 * Keeps a fixed stack of up to eight page layers in static state and changes it on request:
 * replacing the page on the current layer, opening a new layer, closing layers, going back to an
 * earlier page, or combining these, each with an optional transition. Each layer holds a history
 * of PageSpec entries and at most one live IPage built from the last entry, and topIndex marks the
 * layer shown. Queued entry points test the shared animating flag and either run the executing
 * method at once or add a SiteJump to pendingQueue. Animated jumps clear the flag in their end
 * callback, and immediate ones clear it before returning; both then call runPendingQueue to start
 * the next jump. An optional PageListener hears of busy state, stack changes and pages added or
 * removed, and host lifecycle, key and activity-result calls are forwarded to the live pages.
 */
package cn.garmevio.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.garmevio.framework2.data.BackAndOpenJump;
import cn.garmevio.framework2.data.BackToJump;
import cn.garmevio.framework2.data.ClosePopupJump;
import cn.garmevio.framework2.data.OpenAndClosePopupJump;
import cn.garmevio.framework2.data.OpenJump;
import cn.garmevio.framework2.data.PopupJump;
import cn.garmevio.framework2.data.SiteJump;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 页面导航器。
 */
@Deprecated
public class PageNavigator {

	//页面栈的层数
	public static final int STACK_SIZE = 8;

	//动画类型常量
	public static final int ANIM_NONE = 0;
	/**
	 * Values are distinct bits, but each switch below matches one value exactly, so a combined
	 * value falls to the default branch.
	 */
	public static final int ANIM_SLIDE_LEFT = 1;
	public static final int ANIM_SLIDE_UP = 2;
	public static final int ANIM_SLIDE_DOWN = 4;
	public static final int ANIM_ALPHA = 8;
	public static final int ANIM_SLIDE_RIGHT = 16;
	//动画的标准持续时间
	public static final long SLIDE_DURATION = 350;	//滑入滑出动画持续时间
	/**
	 * Both durations are milliseconds, as passed to Animation.setDuration.
	 */
	public static final long FADE_DURATION = 600;	//淡入淡出动画持续时间

	//动画参数的标志位
	protected static final int FLAG_FORWARD = 0x1;
	/**
	 * The animation builders test only FLAG_FORWARD and FLAG_BACK. Callers pass 5 (FORWARD|BACK)
	 * for the outgoing view and 6 (UP|BACK) for the incoming view when opening. They pass 9
	 * (FORWARD|DOWN) for the outgoing view and 10 (UP|DOWN) for the incoming view when going back.
	 * The builders therefore see, in order: both bits, back only, forward only, and neither.
	 */
	protected static final int FLAG_UP = 0x2;
	protected static final int FLAG_BACK = 0x4;
	protected static final int FLAG_DOWN = 0x8;

	/**
	 * Set for the whole time a jump runs, including the length of its animation; the queued entry
	 * points test it to choose between running now and queueing. The executing methods set it
	 * first and clear it on every exit: directly, before delegating, or in the animation end
	 * callback.
	 */
	protected static boolean animating = false;	//是否正在执行页面跳转
	/**
	 * FIFO queue: runPendingQueue removes index 0 and starts that one jump, which calls
	 * runPendingQueue again when it finishes, so entries run one after another in arrival order.
	 */
	public static ArrayList<SiteJump> pendingQueue = new ArrayList<SiteJump>();	//待执行的跳转

	/**
	 * Per layer, the PageSpec history in the order pages were put there; the last entry is the
	 * spec of that layer's live page. Lists are created lazily, so a slot stays null until a page
	 * is first placed on that layer.
	 */
	public static ArrayList<PageSpec>[] histories = new ArrayList[8];	//第i层的配置列表
	/**
	 * One live page per layer; a slot becomes null when its page is released, while lower layers
	 * keep their pages when a new layer opens above them.
	 */
	public static IPage[] pages = new IPage[8];		//每层的页面对象
	/**
	 * Shown layer, used as an index into pages and histories; it stays within 0 to 7 because only
	 * openPageNow raises it, and only while it is below 7, and the other methods lower it or reset
	 * it to 0.
	 */
	public static int topIndex = 0;					//最上面（显示中）的层
	/**
	 * Optional observer; every call site checks it for null first.
	 */
	public static PageListener listener = null;		//页面监听器

	/**
	 * All members are static; the protected constructor leaves instances to subclasses only.
	 */
	protected PageNavigator() {
		//不需要外部构造此类的实例
	}

	/**
	 * 根据类型获取页面实例
	 * @param type 页面的类型，可以为基类，若有多个实例，优先获取最上面的
	 */
	public static IPage findPage(Class<? extends IPage> type) {
		// Matching uses isAssignableFrom, so subclasses of type also match, and the downward scan
		// makes the highest matching layer win; null slots are skipped and null is returned on no
		// match.
		IPage page = null;
		if (type != null) {
			for (int i = topIndex; i >= 0; i--) {
				IPage temp = pages[i];
				if (temp != null && type.isAssignableFrom(temp.getClass())) {
					page = temp;
					break;
				}
			}
		} else {
			// A null type means no filter: the topmost live page is returned.
			page = currentPage();
		}
		return page;
	}

	/**
	 * 获取当前显示的页面
	 */
	public static IPage currentPage() {
		IPage page = null;
		// Scans from topIndex down and returns the first non-null slot, so an empty top slot falls
		// back to the nearest lower page; null when every slot up to topIndex is empty.
		for (int i = topIndex; i >= 0; i--) {
			if (pages[i] != null) {
				page = pages[i];
				break;
			}
		}
		return page;
	}

	//创建水平滑动动画（打开时向左）
	protected static TranslateAnimation createSlideInHorizontal(int type) {
		// Offsets are fractions of the view's own width (RELATIVE_TO_SELF), positive to the right.
		// With both bits set (5), the view leaves to the left (0 to -1). With back only (6), it
		// enters from the right (1 to 0). With forward only (9), it leaves to the right (0 to 1).
		// With neither bit (10), it enters from the left (-1 to 0).
		float fromX;
		float toX;

		if ((type & FLAG_FORWARD) != 0) {
			if ((type & FLAG_BACK) != 0) {
				fromX = 0.0f;
				toX = -1.0f;
			} else {
				fromX = 0.0f;
				toX = 1.0f;
			}
		} else {
			if ((type & FLAG_BACK) != 0) {
				fromX = 1.0f;
				toX = 0.0f;
			} else {
				fromX = -1.0f;
				toX = 0.0f;
			}
		}

		TranslateAnimation anim = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);
		anim.setDuration(SLIDE_DURATION);
		return anim;
	}

	//创建水平滑动动画（打开时向右）
	protected static TranslateAnimation createSlideOutHorizontal(int type) {
		// Mirror of createSlideInHorizontal with every x sign flipped. Flag 5 leaves to the right
		// (0 to 1), 6 enters from the left (-1 to 0), 9 leaves to the left (0 to -1), and 10
		// enters from the right (1 to 0).
		float fromX;
		float toX;

		if ((type & FLAG_FORWARD) != 0) {
			if ((type & FLAG_BACK) != 0) {
				fromX = 0.0f;
				toX = 1.0f;
			} else {
				fromX = 0.0f;
				toX = -1.0f;
			}
		} else {
			if ((type & FLAG_BACK) != 0) {
				fromX = -1.0f;
				toX = 0.0f;
			} else {
				fromX = 1.0f;
				toX = 0.0f;
			}
		}

		TranslateAnimation anim = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);
		anim.setDuration(SLIDE_DURATION);
		return anim;
	}

	//创建垂直滑动动画（打开时向下）
	protected static TranslateAnimation createSlideInVertical(int type) {
		// Offsets are fractions of the view's own height, positive downward. Flag 5 leaves
		// downward (0 to 1), 6 enters from above (-1 to 0), 9 leaves upward (0 to -1), and 10
		// enters from below (1 to 0).
		float fromY;
		float toY;

		if ((type & FLAG_FORWARD) != 0) {
			if ((type & FLAG_BACK) != 0) {
				fromY = 0.0f;
				toY = 1.0f;
			} else {
				fromY = 0.0f;
				toY = -1.0f;
			}
		} else {
			if ((type & FLAG_BACK) != 0) {
				fromY = -1.0f;
				toY = 0.0f;
			} else {
				fromY = 1.0f;
				toY = 0.0f;
			}
		}

		TranslateAnimation anim = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
		);
		anim.setDuration(SLIDE_DURATION);
		return anim;
	}

	//创建垂直滑动动画（打开时向上）
	protected static TranslateAnimation createSlideOutVertical(int type) {
		// Vertical mirror of createSlideInVertical. Flag 5 leaves upward (0 to -1), 6 enters from
		// below (1 to 0), 9 leaves downward (0 to 1), and 10 enters from above (-1 to 0).
		float fromY;
		float toY;

		if ((type & FLAG_FORWARD) != 0) {
			if ((type & FLAG_BACK) != 0) {
				fromY = 0.0f;
				toY = -1.0f;
			} else {
				fromY = 0.0f;
				toY = 1.0f;
			}
		} else {
			if ((type & FLAG_BACK) != 0) {
				fromY = 1.0f;
				toY = 0.0f;
			} else {
				fromY = -1.0f;
				toY = 0.0f;
			}
		}

		TranslateAnimation anim = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
		);
		anim.setDuration(SLIDE_DURATION);
		return anim;
	}

	//创建淡入淡出动画
	protected static AlphaAnimation createFadeAnimation(int type) {
		// Builds an animation for only two of the four flag combinations: forward without back (9)
		// fades out and back without forward (6) fades in. Flags 5 and 10 return null, which
		// runTransition treats as no animation for that view.
		AlphaAnimation anim = null;

		if ((type & FLAG_FORWARD) != 0) {
			if ((type & FLAG_BACK) == 0) {
				//淡出
				anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setDuration(FADE_DURATION);
			}
		} else {
			if ((type & FLAG_BACK) != 0) {
				//淡入
				anim = new AlphaAnimation(0.0f, 1.0f);
				anim.setDuration(FADE_DURATION);
			}
		}

		return anim;
	}

	//执行动画
	protected static void runTransition(View fromView, Animation fromAnim, View toView, Animation toAnim, final AnimatorHolder.AnimationCallback callback) {
		// One listener relays start and end to the caller's callback; it is attached to a single
		// animation so the callback's onEnd fires once per transition.
		Animation.AnimationListener animListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				//回调至onStart
				callback.onStart();
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//回调至onEnd
				callback.onEnd();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		};

		//只监听其中一个动画，优先监听新页面的动画
		if (toAnim != null && toView != null) {
			toAnim.setAnimationListener(animListener);
		} else if (fromAnim != null && fromView != null) {
			fromAnim.setAnimationListener(animListener);
		} else {
			//没有动画，直接回调结束事件
			animListener.onAnimationEnd(null);
		}

		// When neither animation could be attached, onEnd has already run synchronously above and
		// onStart is never delivered, so the caller's end logic finishes before this method
		// returns.
		if (fromAnim != null && fromView != null) {
			fromView.startAnimation(fromAnim);
		}
		if (toAnim != null && toView != null) {
			toView.startAnimation(toAnim);
		}
	}

	/**
	 * 关闭若干层并打开新页面，有未完成的跳转时排队执行
	 * @param context 容器实例，比如Activity
	 * @param keepOpen 是否清空整个页面栈后再打开
	 * @param popupId 要关闭的层数，小于等于0时关闭到底层
	 * @param popupClass 新页面的类型
	 * @param params 新页面的初始化参数
	 * @param animator 转场动画的执行器，为空时无动画
	 */
	protected static void openAndClosePopup(Context context, boolean keepOpen, int popupId, Class<? extends PageSpec> popupClass, HashMap<String, Object> params, AnimatorHolder animator) {
		// Defers the whole request as an OpenAndClosePopupJump with the same arguments, replayed
		// through openAndClosePopupNow once the running jump finishes.
		if (animating) {
			//有未完成的跳转，执行排队机制
			pendingQueue.add(new OpenAndClosePopupJump(context, keepOpen, popupId, popupClass, params, animator));
		} else {
			//即可执行
			openAndClosePopupNow(context, keepOpen, popupId, popupClass, params, animator);
		}
	}

	//执行关闭若干层并打开新页面
	protected static void openAndClosePopupNow(Context context, boolean keepOpen, int popupId, Class<? extends PageSpec> popupClass, HashMap<String, Object> params, AnimatorHolder animator) {
		// Marks the stack busy before any change.
		animating = true;
		if (context != null) {
			//检查弹窗位置是否越界
			if (topIndex > 0 && topIndex >= popupId) {
				if (keepOpen) {
					//清空整个页面栈后再打开
					animating = false;
					// keepOpen hands the request to pushPageNow with clearing on, so popupId is
					// ignored and the whole stack is emptied to layer 0 before the new page is
					// added.
					pushPageNow(context, keepOpen, popupClass, params, animator);
					return;
				}
				if (popupId <= 0) {
					//popupId<=0时关闭到底层
					popupId = topIndex;
				}

				if (animator == null) {
					//无动画的情况单独处理
					animating = false;
					// With no animator, popAndPush does the same pop-and-replace synchronously;
					// the flag is cleared first because popAndPush sets it itself and ends with
					// runPendingQueue.
					popAndPush(context, keepOpen, popupId, popupClass, params);
					return;
				}

				//通知忙碌状态改变监听器
				if (listener != null) {
					listener.onBusyChanged(true);
				}

				//获取顶部页面
				IPage topPage = pages[topIndex];
				pages[topIndex] = null;

				//计算弹出到的层
				int targetIndex = topIndex - popupId;
				for (int i = topIndex; i >= targetIndex; i--) {
					IPage curPage = pages[i];
					if (curPage != null && curPage != topPage) {
						//顶部页面在动画执行完毕后释放，其余的直接释放
						curPage.reset();
						TempFiles.releasePagePaths(curPage);
						if (listener != null) {
							//触发页面被销毁事件
							listener.onPageRemoved(curPage);
						}
					}
					pages[i] = null;

					//目标层之上的配置不再需要，所以释放之
					if (i > targetIndex) {
						ArrayList<PageSpec> pList = histories[i];
						if (pList != null) {
							pList.clear();
						}
					}
				}
				topIndex = targetIndex;

				//添加并创建新页面
				if (histories[topIndex] == null) {
					histories[topIndex] = new ArrayList<PageSpec>();
				}
				PageSpec pageSpec = PageSpec.create(popupClass);
				pageSpec.params = params;
				histories[topIndex].add(pageSpec);
				IPage newPage = pageSpec.createPage(context);
				pages[topIndex] = newPage;
				if (listener != null) {
					listener.onPageAdded(newPage, -1);
				}
				// The new page gets params through onPrepare before animate is called with the old
				// top as the first view and the new page as the second.
				newPage.onPrepare(params);

				final IPage top = topPage;
				// The animator must eventually call onEnd; on this path that callback is the only
				// place animating is cleared and the queue resumed.
				animator.animate(topPage, newPage, new AnimatorHolder.AnimationCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onEnd() {
						//通知页面被销毁
						if (top != null) {
							top.clearAnimation();
							top.reset();
							TempFiles.releasePagePaths(top);
							if (listener != null) {
								listener.onPageRemoved(top);
							}
						}

						if (listener != null) {
							//通知忙碌状态改变
							listener.onBusyChanged(false);
						}

						animating = false;
						runPendingQueue();
					}
				});
				return;
			}
			// With topIndex 0, only popupId 0 or below reaches this branch, pushing in place on
			// layer 0 through pushPageNow. With topIndex 0 and popupId 1, as pushPageWithType and
			// pushPageDefault pass, neither branch applies and the stack is unchanged.
			if (topIndex >= popupId) {
				//位于底层时直接打开
				animating = false;
				pushPageNow(context, keepOpen, popupClass, params, animator);
				return;
			}
		}

		// Null context or out-of-range popupId: nothing changes, but the queue still advances.
		animating = false;
		runPendingQueue();
	}

	/**
	 * 关闭若干层并打开新页面，带动画
	 *
	 * @param context 容器实例，比如Activity
	 * @param keepOpen 是否清空整个页面栈后再打开
	 * @param popupId 要关闭的层数，小于等于0时关闭到底层
	 * @param popupClass 新页面的类型
	 * @param params 新页面的初始化参数
	 * @param animType 转场动画类型
	 */
	protected static void openAndClosePopupWithAnim(Context context, boolean keepOpen, int popupId, Class<? extends PageSpec> popupClass, HashMap<String, Object> params, int animType) {
		// Builds an animator using the open-direction flags: 5 for the old top and 6 for the new
		// page. For ANIM_SLIDE_LEFT the old page moves 0 to -1 width while the new one enters from
		// 1 to 0, from the right. ANIM_ALPHA fades only the new page in. Any other value,
		// ANIM_NONE included, leaves the animator null and selects the synchronous route.
		AnimatorHolder animator = null;
		switch (animType) {
			case ANIM_SLIDE_LEFT:
				animator = new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimatorHolder.AnimationCallback callback) {
						runTransition(
								topView, createSlideInHorizontal(5),
								bottomView, createSlideInHorizontal(6),
								callback
						);
					}
				};
				break;
			case ANIM_SLIDE_UP:
				animator = new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimatorHolder.AnimationCallback callback) {
						runTransition(
								topView, createSlideInVertical(5),
								bottomView, createSlideInVertical(6),
								callback
						);
					}
				};
				break;
			case ANIM_SLIDE_DOWN:
				animator = new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimatorHolder.AnimationCallback callback) {
						runTransition(
								topView, createSlideOutVertical(5),
								bottomView, createSlideOutVertical(6),
								callback
						);
					}
				};
				break;
			case ANIM_ALPHA:
				animator = new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimatorHolder.AnimationCallback callback) {
						runTransition(
								topView, null,
								bottomView, createFadeAnimation(6),
								callback
						);
					}
				};
				break;
			case ANIM_SLIDE_RIGHT:
				animator = new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimatorHolder.AnimationCallback callback) {
						runTransition(
								topView, createSlideOutHorizontal(5),
								bottomView, createSlideOutHorizontal(6),
								callback
						);
					}
				};
				break;
			default:
				break;
		}

		openAndClosePopup(context, keepOpen, popupId, popupClass, params, animator);
	}

	/**
	 * 关闭一层并打开新页面
	 *
	 * @param context 容器实例，比如Activity
	 * @param backToSame 是否清空整个页面栈后再打开
	 * @param targetClass 目标页面类型
	 * @param params 目标页面的参数
	 * @param animType 页面的进退类型 {@link #ANIM_NONE}、{@link #ANIM_SLIDE_LEFT} 、{@link #ANIM_SLIDE_UP}、{@link #ANIM_SLIDE_DOWN} 、 {@link #ANIM_ALPHA} 、 {@link #ANIM_SLIDE_RIGHT}
	 */
	protected static void pushPageWithType(Context context, boolean backToSame, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, int animType) {

		// popupId 1 replaces the top layer's page through the queued openAndClosePopup; see
		// openAndClosePopupNow for what happens when topIndex is 0.
		openAndClosePopupWithAnim(context,backToSame,1,targetClass,params,animType);
	}

	//弹到某层并压入新页面，无动画
	protected static void popAndPush(Context context, boolean backToSame, int popupId, Class<? extends PageSpec> targetClass, HashMap<String, Object> params) {
		// Sets animating without testing it; its caller shown here, openAndClosePopupNow, clears
		// the flag just before calling.
		animating = true;

		if (context != null) {
			//检查弹窗位置是否越界
			if (topIndex > 0 && topIndex >= popupId) {
				if (backToSame) {
					//清空整个页面栈后再打开
					animating = false;
					// backToSame empties the whole stack through pushPageNoHolder, ignoring
					// popupId.
					pushPageNoHolder(context, backToSame, targetClass, params);
					return;
				}

				//计算弹出到的层
				int targetIndex = popupId;
				if (targetIndex <= 0) {
					targetIndex = topIndex;
				}
				targetIndex = topIndex - targetIndex;
				for (int i = topIndex; i >= targetIndex; i--) {
					//释放页面与配置
					IPage curPage = pages[i];
					if (curPage != null) {
						// Every page in range, the top included, is released at once and no
						// onPageRemoved is sent; listeners get a single onStackChanged instead.
						curPage.reset();
						TempFiles.releasePagePaths(curPage);
					}
					pages[i] = null;

					//目标层之上的配置不再需要，所以释放之
					if (i > targetIndex) {
						ArrayList<PageSpec> pList = histories[i];
						if (pList != null) {
							pList.clear();
						}
					}
				}

				if (listener != null) {
					//触发页面栈结构变化事件
					listener.onStackChanged();
				}

				topIndex = targetIndex;

				//添加并创建新页面
				if (histories[topIndex] == null) {
					histories[topIndex] = new ArrayList<PageSpec>();
				}
				PageSpec pageSpec = PageSpec.create(targetClass);
				pageSpec.params = params;
				histories[topIndex].add(pageSpec);
				IPage newPage = pageSpec.createPage(context);
				pages[topIndex] = newPage;
				if (listener != null) {
					listener.onPageAdded(newPage, -1);
				}
				newPage.onPrepare(params);
			} else if (topIndex >= popupId) {
				//位于底层时直接打开
				animating = false;
				pushPageNoHolder(context, backToSame, targetClass, params);
				return;
			}
		}

		// Reached after a completed pop-and-push and also when no branch applied, so the queue
		// advances in both cases.
		animating = false;
		runPendingQueue();
	}

	/**
	 * 关闭一层并打开新页面，无动画
	 *
	 * @param context 容器实例，比如Activity
	 * @param backToSame 是否清空整个页面栈后再打开
	 * @param targetClass 目标页面类型
	 * @param params 目标页面的参数
	 */
	protected static void pushPageDefault(Context context, boolean backToSame, Class<? extends PageSpec> targetClass, HashMap<String, Object> params) {

		// Passes a null animator, so the request queues like any other and, when run, takes the
		// synchronous popAndPush route.
		openAndClosePopup(context, backToSame, 1, targetClass, params, null);
	}
	/**
	 * 关闭一层并打开新页面，无动画
	 *
	 * @param context 容器实例，比如Activity
	 * @param targetClass 目标页面类型
	 * @param params 目标页面的参数
	 */
	protected static void openPageDirect(Context context, Class<? extends PageSpec> targetClass, HashMap<String, Object> params) {

		// pushPageDefault without clearing the stack.
		pushPageDefault(context,false,targetClass,params);
	}

	/**
	 * 在当前层打开新页面，无动画
	 *
	 * @param context 容器实例，比如Activity
	 * @param targetClass 目标页面类型
	 * @param params 目标页面的参数
	 */
	protected static void openPage(Context context, Class<? extends PageSpec> targetClass, HashMap<String, Object> params) {
		// Replaces the page on the current layer through the queued pushPage, appending its spec
		// to that layer's history; the null animator selects pushPageNoHolder.
		pushPage(context, false, targetClass, params, null);
	}

	//从顶部开始查找最近的同类型页面配置，返回int[0]为层，int[1]为配置的index，未找到时均为-1，type为空时返回null
	public static int[] findPageIndex(Class<? extends PageSpec> type) {
		// Matches the exact spec class with equals, unlike findPage, which also accepts
		// subclasses.
		int[] result = null;
		if (type != null) {
			result = new int[2];
			result[0] = -1;
			result[1] = -1;

			// Searches layers top-down and each layer from its newest spec back, so the most
			// recent match wins. Example: histories[0] = [A, B] and histories[1] = [A] with
			// topIndex 1 give {1, 0} for type A.
			for (int i = topIndex; i >= 0; i--) {
				//查找配置栈
				ArrayList<PageSpec> pList = histories[i];
				if (pList != null) {
					for (int j = pList.size() - 1; j >= 0; j--) {
						PageSpec pageSpec = pList.get(j);
						if (pageSpec.getClass().equals(type)) {
							result[0] = i;
							result[1] = j;
							return result;
						}
					}
				}

			}
		}
		// null only for a null type; a miss yields {-1, -1}.
		return result;
	}

	//获取返回目标的页面配置索引，返回int[0]为层，int[1]为index；type为空时取前一个页面；找不到或就是当前顶部时返回null
	public static int[] findPreviousPageIndex(Class<? extends PageSpec> type) {
		int[] result = findPageIndex(type);

		if (result != null) {
			// Because && binds tighter than ||, this rejects two cases: a miss, and a match that
			// is the last spec of the top layer, which is the page already shown.
			if (result[0] < 0 || result[1] < 0 || result[0] == topIndex && result[1] == histories[topIndex].size() - 1) {
				//未找到或就是当前顶部
				return null;
			}
		} else if (topIndex > -1) {
			//未指定类型，取前一个
			ArrayList<PageSpec> pList = histories[topIndex];
			// A null type steps back one spec: with histories[2] = [A, B, C] and topIndex 2 the
			// result is {2, 1}.
			if (pList.size() > 1) {
				//当前层有多个
				return new int[]{topIndex, pList.size() - 2};
			}
			// With one spec on the top layer, the target is the last spec of the layer below, such
			// as {1, histories[1].size() - 1} for topIndex 2. On layer 0 with a single spec,
			// result stays null and there is nothing to go back to.
			if (topIndex > 0) {
				//当前层只有一个，取上一层的最后一个
				result = new int[2];
				result[0] = topIndex - 1;
				result[1] = histories[result[0]].size() - 1;
				return result;
			}
		}
		return result;
	}

	//返回到最近的同类型页面，type为空时返回前一个页面，无动画
	protected static void backTo(Context context, Class<? extends PageSpec> type, HashMap<String, Object> params) {
		// Sets animating without testing it; backToAnimated clears the flag just before calling
		// here.
		animating = true;
		if (context != null) {
			int[] index = findPreviousPageIndex(type);
			if (index != null) {
				//找到可以返回的目标索引
				int originTopIndex = topIndex;
				if (listener != null) {
					//触发页面栈结构变化事件
					listener.onStackChanged();
				}

				ArrayList<PageSpec> pList = histories[topIndex];
				// resultId is the pageId of the spec being left, read before anything is cleared,
				// and is handed to the target's onEnter; the top layer's history must be non-empty
				// here.
				int resultId = pList.get(pList.size() - 1).pageId;
				// Each layer above the target layer has its page reset and temp paths released,
				// its history cleared and topIndex lowered by one, so topIndex ends equal to
				// index[0].
				for (int i = topIndex; i > index[0]; i--) {
					//释放目标层之上的页面与配置
					IPage tempPage = pages[i];
					tempPage.reset();
					TempFiles.releasePagePaths(tempPage);
					pages[i] = null;
					histories[i].clear();
					topIndex -= 1;
				}

				pList = histories[topIndex];
				// findPreviousPageIndex never returns the last spec of the top layer, so this
				// branch runs only after at least one layer was dropped; the page still alive on
				// the target layer is reused and only gets onEnter.
				if (index[1] == pList.size() - 1) {
					//目标就是该层当前的页面，直接返回
					IPage tempPage = pages[topIndex];
					if (listener != null) {
						listener.onPageAdded(tempPage, 0);
					}
					tempPage.onEnter(resultId, params);
				} else {
					//否则重建目标页面
					IPage tempPage = pages[topIndex];
					// The target is an older spec on this layer. The live page is released, newer
					// specs are removed until the target is last, and a fresh page is built with
					// the target spec's stored params. Example: histories[1] = [A, B, C] going
					// back to A removes C and B and rebuilds A.
					tempPage.reset();
					TempFiles.releasePagePaths(tempPage);
					pages[topIndex] = null;

					while ( pList.size() - 1 > index[1]) {
						pList.remove(pList.size() - 1);
					}

					PageSpec pageSpec = pList.get(pList.size() - 1);
					tempPage = pageSpec.createPage(context);
					pages[topIndex] = tempPage;
					if (listener != null) {
						listener.onPageAdded(tempPage, 0);
					}
					tempPage.onPrepare(pageSpec.params);
					// On a same-layer back topIndex did not change, so the rebuilt page gets
					// onPrepare only and neither resultId nor params reach it.
					if (originTopIndex != topIndex) {
						tempPage.onEnter(resultId, params);
					}
				}

			}
		}

		animating = false;
		runPendingQueue();
	}

	/**
	 * 返回到最近的同类型页面，type为空时返回前一个页面
	 * 该函数具有排队机制，当前一个跳转执行完毕之后，才会执行
	 *
	 * @param context 容器实例，比如Activity
	 * @param type 回退页面类型
	 * @param params 跳转的参数
	 * @param animator 页面跳转的动画，为空时无动画
	 */
	protected static void backToQueued(Context context, Class<? extends PageSpec> type, HashMap<String, Object> params, AnimatorHolder animator) {
		// Queues a BackToJump holding the type, not an index; the target is looked up again when
		// the jump runs, against the stack as it is then.
		if (animating) {
			//有未完成的跳转，执行排队机制
			pendingQueue.add(new BackToJump(context, type, params, animator));
		} else {
			//即可执行
			backToAnimated(context, type, params, animator);
		}
	}

	//返回到最近的同类型页面，type为空时返回前一个页面
	protected static void backToAnimated(Context context, Class<? extends PageSpec> type, HashMap<String, Object> params, AnimatorHolder animator) {
		animating = true;
		if (context != null) {
			// The target is resolved at run time; a null result, like a null context, skips to the
			// end, where the flag is cleared and the queue advanced.
			int[] index = findPreviousPageIndex(type);
			if (index != null) {
				if (animator == null) {
					//无动画情况单独处理
					animating = false;
					// With no animator, the synchronous backTo does the same work; the flag is
					// cleared first because backTo sets it itself.
					backTo(context, type, params);
					return;
				} else {
					//通知忙碌状态改变监听器
					if (listener != null) {
						listener.onBusyChanged(true);
					}

					//获取顶部页面
					int originTopIndex = topIndex;
					// The old top leaves the array now but is released only in onEnd, after it has
					// animated out.
					IPage topPage = pages[topIndex];
					pages[topIndex] = null;

					ArrayList<PageSpec> pList = histories[topIndex];
					int resultId = pList.get(pList.size() - 1).pageId;
					for (int i = topIndex; i > index[0]; i--) {
						// The original top slot was emptied above, so its page is skipped here and
						// released only after its animation; lower dropped layers are released at
						// once.
						if (i != originTopIndex) {
							//顶部页面在动画结束后删除，不在此删除
							IPage tempPage = pages[i];
							tempPage.reset();
							TempFiles.releasePagePaths(tempPage);
							pages[i] = null;
						}

						histories[i].clear();
						topIndex -= 1;
					}

					IPage tempPage;
					pList = histories[topIndex];
					// Only reachable after dropping layers, as in backTo; the surviving page on
					// the target layer is reused.
					if (index[1] == pList.size() - 1) {
						//目标就是该层当前的页面，直接返回
						tempPage = pages[topIndex];
						if (listener != null) {
							listener.onPageAdded(tempPage, 0);
						}
						tempPage.onEnter(resultId, params);
					} else {
						//否则重建目标页面
						if (originTopIndex != topIndex) {
							//顶部页面在动画结束后删除，不在此删除
							tempPage = pages[topIndex];
							// On the same layer, the live page is the animating old top whose slot
							// is already null, so it is not released here. On a lower layer, that
							// layer's own page is released before rebuilding.
							tempPage.reset();
							TempFiles.releasePagePaths(tempPage);
							pages[topIndex] = null;
						}

						while ( pList.size() - 1 > index[1]) {
							pList.remove(pList.size() - 1);
						}

						PageSpec pageSpec = pList.get(pList.size() - 1);
						tempPage = pageSpec.createPage(context);
						pages[topIndex] = tempPage;
						if (listener != null) {
							listener.onPageAdded(tempPage, 0);
						}
						tempPage.onPrepare(pageSpec.params);
						if (originTopIndex != topIndex) {
							tempPage.onEnter(resultId , params);
						}
					}

					final IPage top = topPage;
					// The reused or rebuilt page is the second view; backToWithAnim gives it an
					// animation only when the target is on the same layer.
					animator.animate(topPage, tempPage, new AnimatorHolder.AnimationCallback() {
						@Override
						public void onStart() {
						}

						@Override
						public void onEnd() {
							//通知页面被销毁
							if (top != null) {
								top.clearAnimation();
								top.reset();
								TempFiles.releasePagePaths(top);
								if (listener != null) {
									listener.onPageRemoved(top);
								}
							}

							if (listener != null) {
								//通知忙碌状态改变
								listener.onBusyChanged(false);
							}

							animating = false;
							runPendingQueue();
						}
					});
					return;
				}
			}
		}

		animating = false;
		runPendingQueue();
	}

	// type 回退页面类型 animType 返回动画
	protected static void backToWithAnim(Context context, Class<? extends PageSpec> type,HashMap<String, Object> params, int animType) {

		// The index is resolved here only to choose the animation shape; a null result queues and
		// runs nothing, and backToAnimated resolves the target again when the jump runs.
		int[] index = findPreviousPageIndex(type);
		if (index != null) {
			// Same layer: both views move, using back-direction flags 9 for the old page and 10
			// for the rebuilt one. For ANIM_SLIDE_LEFT the old page moves 0 to 1 width and the
			// rebuilt page enters from -1 to 0, reversing the open transition.
			if(index[0] == topIndex){
				//目标在同一层
				switch (animType) {
					case ANIM_SLIDE_LEFT:
						backToQueued(context,type,params, new AnimatorHolder() {
							@Override
							public void animate(View topView, View bottomView, final AnimationCallback callback) {
								runTransition(
										topView, createSlideInHorizontal(9),
										bottomView, createSlideInHorizontal(10),
										callback
								);
							}
						});
						break;
					case ANIM_SLIDE_UP:
						backToQueued(context,type,params, new AnimatorHolder() {
							@Override
							public void animate(View topView, View bottomView, final AnimationCallback callback) {
								runTransition(
										topView, createSlideInVertical(9),
										bottomView, createSlideInVertical(10),
										callback
								);
							}
						});
						break;
					case ANIM_SLIDE_DOWN:
						backToQueued(context,type,params, new AnimatorHolder() {
							@Override
							public void animate(View topView, View bottomView, final AnimationCallback callback) {
								runTransition(
										topView, createSlideOutVertical(9),
										bottomView, createSlideOutVertical(10),
										callback
								);
							}
						});
						break;
					// Only the old page fades out, with flag 9; the rebuilt page gets no
					// animation.
					case ANIM_ALPHA:
						backToQueued(context,type,params, new AnimatorHolder() {
							@Override
							public void animate(View topView, View bottomView, final AnimationCallback callback) {
								runTransition(
										topView, createFadeAnimation(9),
										bottomView, null,
										callback
								);
							}
						});
						break;
					case ANIM_SLIDE_RIGHT:
						backToQueued(context,type,params, new AnimatorHolder() {
							@Override
							public void animate(View topView, View bottomView, final AnimationCallback callback) {
								runTransition(
										topView, createSlideOutHorizontal(9),
										bottomView, createSlideOutHorizontal(10),
										callback
								);
							}
						});
						break;
					default:
						backToQueued(context,type,params,null);
						break;
				}
			}else{
				//目标在下面的层
				switch (animType) {
					// Lower layer: only the old top animates, with flag 9, and the target layer's
					// page is passed with a null animation, so it does not move.
					case ANIM_SLIDE_LEFT:
						backToQueued(context,type,params, new AnimatorHolder() {
							@Override
							public void animate(View topView, View bottomView, final AnimationCallback callback) {
								runTransition(
										topView, createSlideInHorizontal(9),
										bottomView, null,
										callback
								);
							}
						});
						break;
					case ANIM_SLIDE_UP:
						backToQueued(context,type,params, new AnimatorHolder() {
							@Override
							public void animate(View topView, View bottomView, final AnimationCallback callback) {
								runTransition(
										topView, createSlideInVertical(9),
										bottomView, null,
										callback
								);
							}
						});
						break;
					case ANIM_SLIDE_DOWN:
						backToQueued(context,type,params, new AnimatorHolder() {
							@Override
							public void animate(View topView, View bottomView, final AnimationCallback callback) {
								runTransition(
										topView, createSlideOutVertical(9),
										bottomView, null,
										callback
								);
							}
						});
						break;
					case ANIM_ALPHA:
						backToQueued(context,type,params, new AnimatorHolder() {
							@Override
							public void animate(View topView, View bottomView, final AnimationCallback callback) {
								runTransition(
										topView, createFadeAnimation(9),
										bottomView, null,
										callback
								);
							}
						});
						break;
					case ANIM_SLIDE_RIGHT:
						backToQueued(context,type,params, new AnimatorHolder() {
							@Override
							public void animate(View topView, View bottomView, final AnimationCallback callback) {
								runTransition(
										topView, createSlideOutHorizontal(9),
										bottomView, null,
										callback
								);
							}
						});
						break;
					default:
						backToQueued(context,type,params,null);
						break;
				}
			}
		}
	}

	//返回前一个页面，animType 返回动画
	protected static void backToLevel(Context context, HashMap<String, Object> params, int animType) {

		// Goes back one step with no type, the animation shape chosen from animType.
		backToWithAnim(context,null,params,animType);
	}
	/**
	 * 返回前一个页面，无动画
	 *
	 * @param context 容器实例，比如Activity
	 * @param params 页面刷新时需要的参数
	 */
	protected static void backToRoot(Context context, HashMap<String, Object> params) {
		// A null type and null animator: the queued back takes the synchronous backTo route when
		// it runs.
		backToQueued(context, null, params, null);
	}

	/**
	 * Synchronous back-and-open: finds the spec for backToType, drops every later spec and appends
	 * a new targetClass spec after it on that layer. The target page itself is not rebuilt; its
	 * spec stays in history beneath the new page. Example: histories[0] = [A, B], histories[1] =
	 * [C], topIndex 1, backToType A. Layers 1 and 0 are released, histories[1] is cleared,
	 * histories[0] becomes [A, D], and D's page is created on layer 0.
	 */
	protected static void backAndOpen(Context context, Class<? extends PageSpec> backToType, Class<? extends PageSpec> targetClass, HashMap<String, Object> params) {
		// Sets animating without testing it; backAndOpenNow clears the flag just before calling
		// here.
		animating = true;

		if (context != null) {
			int[] index = findPreviousPageIndex(backToType);
			if (index != null) {
				//找到可以返回的目标索引
				if (listener != null) {
					//触发页面栈结构变化事件
					listener.onStackChanged();
				}

				// Unlike backTo, the loop includes index[0], so the target layer's live page is
				// released too; only the layers above it have their history cleared and lower
				// topIndex.
				for (int i = topIndex; i >= index[0]; i--) {
					IPage tempPage = pages[i];
					tempPage.reset();
					TempFiles.releasePagePaths(tempPage);
					pages[i] = null;
					if (i > index[0]) {
						histories[i].clear();
						topIndex -= 1;
					}
				}

				ArrayList<PageSpec> pList = histories[topIndex];
				// Trims the target layer so the target spec is last before the new spec goes on.
				while ( pList.size() - 1 > index[1]) {
					pList.remove(pList.size() - 1);
				}
				PageSpec pageSpec = PageSpec.create(targetClass);
				pageSpec.params = params;
				pList.add(pageSpec);
				IPage tempPage = pageSpec.createPage(context);
				pages[topIndex] = tempPage;
				if (listener != null) {
					listener.onPageAdded(tempPage, -1);
				}
				tempPage.onPrepare(params);
			}
		}

		animating = false;
		runPendingQueue();
	}

	/**
	 * Queued form of backAndOpenNow: while a jump runs, a BackAndOpenJump with the same arguments
	 * is added to pendingQueue.
	 */
	protected static void backAndOpenAnimated(Context context, Class<? extends PageSpec> backToType, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, AnimatorHolder animator) {
		if (animating) {
			pendingQueue.add(new BackAndOpenJump(context, backToType, targetClass, params, animator));
		} else {
			backAndOpenNow(context, backToType, targetClass, params, animator);
		}
	}

	/**
	 * Animated back-and-open that works like backAndOpen, except that the shown top page is taken
	 * out of its slot first. That page animates toward the new page and is released only when the
	 * animation ends. A null animator delegates to backAndOpen, and a null context or missing back
	 * target only advances the queue.
	 */
	protected static void backAndOpenNow(Context context, Class<? extends PageSpec> backToType, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, AnimatorHolder animator) {
		animating = true;

		if (context != null) {
			int[] index = findPreviousPageIndex(backToType);
			if (index != null) {
				if (animator == null) {
					animating = false;
					backAndOpen(context, backToType, targetClass, params);
					return;
				}

				//通知忙碌状态改变监听器
				if (listener != null) {
					listener.onBusyChanged(true);
				}

				//获取顶部页面
				int originTopIndex = topIndex;
				IPage topPage = pages[topIndex];
				pages[topIndex] = null;

				for (int i = topIndex; i >= index[0]; i--) {
					// The original top slot is already empty, so its page, also the target layer's
					// page on a same-layer back, is released in onEnd instead.
					if (i != originTopIndex) {
						//顶部页面在动画结束后删除，不在此删除
						IPage tempPage = pages[i];
						tempPage.reset();
						TempFiles.releasePagePaths(tempPage);
						pages[i] = null;
					}
					if (i > index[0]) {
						histories[i].clear();
						topIndex -= 1;
					}
				}

				ArrayList<PageSpec> pList = histories[topIndex];
				while ( pList.size() - 1 > index[1]) {
					pList.remove(pList.size() - 1);
				}
				PageSpec pageSpec = PageSpec.create(targetClass);
				pageSpec.params = params;
				pList.add(pageSpec);
				IPage tempPage = pageSpec.createPage(context);
				pages[topIndex] = tempPage;
				if (listener != null) {
					listener.onPageAdded(tempPage, -1);
				}
				tempPage.onPrepare(params);

				final IPage top = topPage;
				animator.animate(topPage, tempPage, new AnimatorHolder.AnimationCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onEnd() {
						//通知页面被销毁
						if (top != null) {
							top.clearAnimation();
							top.reset();
							TempFiles.releasePagePaths(top);
							if (listener != null) {
								listener.onPageRemoved(top);
							}
						}

						if (listener != null) {
							//通知忙碌状态改变
							listener.onBusyChanged(false);
						}

						animating = false;
						runPendingQueue();
					}
				});
				return;
			}
		}

		animating = false;
		runPendingQueue();
	}

	/**
	 * 返回到某类型的页面，并在其后打开另一类型的页面
	 * @param context 容器实例，比如Activity
	 * @param backToType 返回的目标页面类型
	 * @param targetClass 新页面的类型
	 * @param params 新页面的初始化参数
	 * @param animType 页面的动画效果 {@link #ANIM_NONE}、{@link #ANIM_SLIDE_LEFT} 、{@link #ANIM_SLIDE_UP}、{@link #ANIM_SLIDE_DOWN} 、 {@link #ANIM_ALPHA} 、 {@link #ANIM_SLIDE_RIGHT}
	 */
	protected static void backAndOpenWithAnim(Context context, Class<? extends PageSpec> backToType, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, int animType) {

		// Uses the open-direction flags 5 and 6, so the transition looks like opening a page while
		// history is trimmed; a value without a case passes a null animator.
		switch (animType) {
			case ANIM_SLIDE_LEFT:
				backAndOpenAnimated(context,backToType,targetClass,params, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, createSlideInHorizontal(5),
								bottomView, createSlideInHorizontal(6),
								callback
						);
					}
				});
				break;
			case ANIM_SLIDE_UP:
				backAndOpenAnimated(context,backToType,targetClass,params, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, createSlideInVertical(5),
								bottomView, createSlideInVertical(6),
								callback
						);
					}
				});
				break;
			case ANIM_SLIDE_DOWN:
				backAndOpenAnimated(context,backToType,targetClass,params, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, createSlideOutVertical(5),
								bottomView, createSlideOutVertical(6),
								callback
						);
					}
				});
				break;
			case ANIM_ALPHA:
				backAndOpenAnimated(context,backToType,targetClass,params, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, null,
								bottomView, createFadeAnimation(6),
								callback
						);
					}
				});
				break;
			case ANIM_SLIDE_RIGHT:
				backAndOpenAnimated(context,backToType,targetClass,params, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, createSlideOutHorizontal(5),
								bottomView, createSlideOutHorizontal(6),
								callback
						);
					}
				});
				break;
			default:
				backAndOpenAnimated(context,backToType,targetClass,params,null);
				break;
		}
	}

	/**
	 * 回退一层，无动画
	 *
	 * @param context 容器实例，比如Activity
	 * @param params 退出传递的信息
	 */
	protected static void goBack(Context context, HashMap<String, Object> params) {
		// popupId 1 and a null animator: one layer closes through the queue, and popPages does the
		// work when it runs.
		goBackAnimated(context, params, 1, null);
	}

	/**
	 * 回退一层
	 *
	 * @param context 容器实例，比如Activity
	 * @param params 退出传递的信息
	 * @param animType 退后动画
	 *
	 */
	protected static void goBack(Context context, HashMap<String, Object> params, int animType) {

		// Closes one layer with the animation chosen by animType.
		goBackWithAnim(context,params,1,animType);
	}

	//退回popupId层，有未完成的跳转时排队执行
	protected static void goBackAnimated(Context context, HashMap<String, Object> params, int popupId , AnimatorHolder animDriver) {
		// Queues a ClosePopupJump carrying popupId and the animator, replayed through goBackNow.
		if (animating) {
			//有未完成的跳转，执行排队机制
			pendingQueue.add(new ClosePopupJump(context, params, popupId, animDriver));
		} else {
			//即可执行
			goBackNow(context, params, popupId, animDriver);
		}
	}

	//退回popupId层
	protected static void goBackNow(Context context, HashMap<String, Object> params, int popupId , AnimatorHolder animator) {
		animating = true;

		//检查上下文实例有效和弹窗位置是否越界
		if (context != null && topIndex > 0 && topIndex >= popupId) {
			// popupId 0 or below closes everything above layer 0; on layer 0 itself the guard
			// above already rejects the call, so closing never removes the bottom layer.
			if (popupId <= 0) {
				//popupId<=0时退回到底层
				popupId = topIndex;
			}

			if (animator == null) {
				//无动画的情况单独处理
				animating = false;
				// Synchronous route; popPages sets and clears animating itself and advances the
				// queue.
				popPages(context, params, popupId);
			} else {

				//通知忙碌状态改变监听器
				if (listener != null) {
					listener.onBusyChanged(true);
				}

				//获取顶部页面
				IPage topPage = pages[topIndex];
				pages[topIndex] = null;

				ArrayList<PageSpec> pList = histories[topIndex];
				// resultId is read from the closing top page's spec before that history is
				// cleared; the page below receives it in onEnter.
				int resultId = pList.get(pList.size() - 1).pageId;
				pList.clear();

				// Example: topIndex 3 and popupId 2 give targetIndex 1. The loop releases layer 2
				// only, because layer 3 is the animating top released in onEnd and layer 1 is the
				// destination.
				int targetIndex = topIndex-popupId;
				//释放顶部与目标层之间的页面与配置
				for (int i = topIndex-1; i > targetIndex; i--) {
					IPage tempPage = pages[i];
					if (tempPage != null) {
						tempPage.reset();
						TempFiles.releasePagePaths(tempPage);
						if (listener != null) {
							listener.onPageRemoved(tempPage);
						}
					}
					pages[i] = null;
					ArrayList<PageSpec> pl = histories[i];
					if (pl != null) {
						pl.clear();
					}
				}
				topIndex = targetIndex;

				//通知目标层的页面
				IPage newPage = pages[topIndex];
				// The destination page already exists and is not rebuilt; it is told of the return
				// before the animation starts, and an empty slot skips the notice while the old
				// top still animates.
				if(newPage != null){
					if (listener != null) {
						listener.onPageAdded(newPage, 0);
					}
					newPage.onEnter(resultId, params);
				}

				final IPage top = topPage;
				// goBackWithAnim gives the second view a null animation, so only the closing page
				// moves.
				animator.animate(topPage, newPage, new AnimatorHolder.AnimationCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onEnd() {
						//通知页面被销毁
						if (top != null) {
							top.clearAnimation();
							top.reset();
							TempFiles.releasePagePaths(top);
							if (listener != null) {
								listener.onPageRemoved(top);
							}
						}

						if (listener != null) {
							//通知忙碌状态改变
							listener.onBusyChanged(false);
						}

						animating = false;
						runPendingQueue();
					}
				});
			}
		} else {
			animating = false;
			runPendingQueue();
		}
	}

	/**
	 * Chooses a closing animation from animType and queues the close through goBackAnimated. Every
	 * case animates only the closing page, with back-direction flag 9, and a value without a case
	 * passes a null animator. For ANIM_SLIDE_DOWN the page moves from 0 to 1 of its height,
	 * downward.
	 */
	protected static void goBackWithAnim(Context context, HashMap<String, Object> params, int popupId, int animType) {

		switch (animType) {
			case ANIM_SLIDE_LEFT:
				goBackAnimated(context, params, popupId, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, createSlideInHorizontal(9),
								bottomView, null,
								callback
						);
					}
				});
				break;
			case ANIM_SLIDE_UP:
				goBackAnimated(context, params, popupId, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, createSlideInVertical(9),
								bottomView, null,
								callback
						);
					}
				});
				break;
			case ANIM_SLIDE_DOWN:
				goBackAnimated(context, params, popupId, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, createSlideOutVertical(9),
								bottomView, null,
								callback
						);
					}
				});
				break;
			case ANIM_ALPHA:
				goBackAnimated(context, params, popupId, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, createFadeAnimation(9),
								bottomView, null,
								callback
						);
					}
				});
				break;
			case ANIM_SLIDE_RIGHT:
				goBackAnimated(context, params, popupId, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, createSlideOutHorizontal(9),
								bottomView, null,
								callback
						);
					}
				});
				break;
			default:
				goBackAnimated(context, params, popupId, null);
				break;
		}
	}
	//弹几层，无动画
	protected static void popPages(Context context, HashMap<String, Object> params, int popupId) {
		// Sets animating without testing it; goBackNow clears the flag just before calling.
		animating = true;
		//检查上下文实例有效和弹窗位置是否越界
		if (context != null && topIndex > 0 && topIndex >= popupId) {
			if (popupId <= 0) {
				//popupId<=0时退回到底层
				popupId = topIndex;
			}

			ArrayList<PageSpec> pList = histories[topIndex];
			// Same resultId and targetIndex rules as goBackNow, but every page from topIndex down
			// to targetIndex + 1, the top included, is released at once. A single onStackChanged
			// stands in for per-page onPageRemoved events.
			int resultId = pList.get(pList.size() - 1).pageId;
			int targetIndex = topIndex-popupId;
			//释放目标层之上的页面与配置
			for (int i = topIndex; i > targetIndex; i--) {
				IPage tempPage = pages[i];
				if (tempPage != null) {
					tempPage.reset();
					TempFiles.releasePagePaths(tempPage);
				}
				pages[i] = null;
				ArrayList<PageSpec> pl = histories[i];
				if (pl != null) {
					pl.clear();
				}
			}

			if (listener != null) {
				//触发页面栈结构变化事件
				listener.onStackChanged();
			}
			topIndex = targetIndex;

			//通知目标层的页面
			IPage newPage = pages[topIndex];
			if(newPage != null){
				if (listener != null) {
					listener.onPageAdded(newPage, 0);
				}
				newPage.onEnter(resultId, params);
			}
		}
		animating = false;
		runPendingQueue();
	}

	/**
	 * Synchronous push on the current layer. With backToSame, every layer's page and history is
	 * released, topIndex returns to 0 and TempFiles.clearTempPaths runs. Otherwise only the top
	 * page is released and its spec stays in history, so the new spec follows it and backTo can
	 * rebuild the old page later. Example: histories[1] = [A] becomes [A, B] with B live.
	 */
	protected static void pushPageNoHolder(Context context, boolean backToSame, Class<? extends PageSpec> targetClass, HashMap<String, Object> params) {
		animating = true;

		//检查上下文实例不能为空
		if (context != null) {
			if(backToSame){
				//清空栈内所有页面与配置
				for (int i = topIndex; i >= 0; i--) {
					IPage tempPage = pages[i];
					if (tempPage != null) {
						tempPage.reset();
						TempFiles.releasePagePaths(tempPage);
					}
					pages[i] = null;
					ArrayList<PageSpec> pList = histories[i];
					if (pList != null) {
						pList.clear();
					}
				}

				if (listener != null) {
					//触发页面栈结构变化事件
					listener.onStackChanged();
				}
				// 栈为空
				topIndex = 0;
				TempFiles.clearTempPaths();

			}else{
				//释放顶部页面
				IPage topPage = pages[topIndex];
				if (topPage != null) {
					topPage.reset();
					TempFiles.releasePagePaths(topPage);
				}
				pages[topIndex] = null;
				if (listener != null) {
					//触发页面栈结构变化事件
					listener.onStackChanged();
				}
			}
			//添加并创建新页面
			if (histories[topIndex] == null) {
				histories[topIndex] = new ArrayList<PageSpec>();
			}
			PageSpec pageSpec = PageSpec.create(targetClass);
			pageSpec.params = params;
			histories[topIndex].add(pageSpec);
			IPage tempPage = pageSpec.createPage(context);
			pages[topIndex] = tempPage;
			if (listener != null) {
				listener.onPageAdded(tempPage, -1);
			}
			tempPage.onPrepare(params);

		}

		animating = false;

		runPendingQueue();

	}

	/**
	 * Push on the current layer with an optional animation. The old top leaves its slot but stays
	 * alive; with backToSame, every other page is released and every history cleared, so the new
	 * spec lands at layer 0. The new page is prepared, then animated in from the old top. onEnd
	 * resets the old top, reports it removed, clears animating and resumes the queue. A null
	 * animator delegates to pushPageNoHolder.
	 */
	protected static void pushPageNow(Context context, boolean backToSame, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, AnimatorHolder animator) {
		animating = true;

		//检查上下文实例不能为空
		if (context != null) {
			if (animator == null) {
				//无动画的情况单独处理
				animating = false;
				pushPageNoHolder(context, backToSame, targetClass, params);
			} else {
				//通知忙碌状态改变监听器
				if (listener != null) {
					listener.onBusyChanged(true);
				}
				//获取顶部页面
				IPage topPage = pages[topIndex];
				pages[topIndex] = null;

				if(backToSame){
					//清空栈内所有页面与配置
					int targetIndex = 0;
					for (int i = topIndex; i >= targetIndex; i--) {
						IPage curPage = pages[i];
						// The top slot was emptied above, so the old top is not reset here; it is
						// released after its animation.
						if (curPage != null && curPage != topPage) {
							//顶部页面在动画执行完毕后释放，其余的直接释放
							curPage.reset();
							TempFiles.releasePagePaths(curPage);
							if (listener != null) {
								//触发页面被销毁事件
								listener.onPageRemoved(curPage);
							}
						}
						pages[i] = null;

						ArrayList<PageSpec> pList = histories[i];
						if (pList != null) {
							pList.clear();
						}
					}

					topIndex = targetIndex;

					TempFiles.clearTempPaths();

				}


				if (histories[topIndex] == null) {
					histories[topIndex] = new ArrayList<PageSpec>();
				}
				PageSpec pageSpec = PageSpec.create(targetClass);
				pageSpec.params = params;
				histories[topIndex].add(pageSpec);
				IPage newPage = pageSpec.createPage(context);
				pages[topIndex] = newPage;
				if (listener != null) {
					listener.onPageAdded(newPage, -1);
				}
				newPage.onPrepare(params);

				final IPage top = topPage;
				animator.animate(topPage, newPage, new AnimatorHolder.AnimationCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onEnd() {
						//通知页面被销毁
						if (top != null) {
							top.clearAnimation();
							top.reset();
							TempFiles.releasePagePaths(top);

							if (listener != null) {
								listener.onPageRemoved(top);
							}
						}
						if (listener != null) {
							//通知忙碌状态改变
							listener.onBusyChanged(false);
						}
						animating = false;
						runPendingQueue();
					}
				});
			}
		} else {
			animating = false;
			runPendingQueue();
		}

	}

	/**
	 * 在当前层打开新页面，有未完成的跳转时排队执行
	 *
	 * @param context 容器实例，比如Activity
	 * @param backToSame 是否清空整个页面栈后再打开
	 * @param targetClass 目标页面类型
	 * @param params 目标页面的参数
	 * @param animator 转场动画的执行器，为空时无动画
	 */
	protected static void pushPage(Context context, boolean backToSame, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, AnimatorHolder animator) {
		// Queues an OpenJump while busy; runPendingQueue later calls pushPageNow with its
		// singleTop field as backToSame.
		if (animating) {
			//有未完成的跳转，执行排队机制
			pendingQueue.add(new OpenJump(context, backToSame, targetClass, params, animator));
		} else {
			//即可执行
			pushPageNow(context, backToSame, targetClass, params, animator);
		}
	}

	//在当前层打开新页面，animType 为转场动画类型
	protected static void pushPageWithAnim(Context context, boolean backToSame, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, int animType) {
		// Same pairing as openAndClosePopupWithAnim: flag 5 for the old top, 6 for the new page,
		// ANIM_ALPHA fading only the new page in, and any other value selecting no animation.
		switch (animType) {
			case ANIM_SLIDE_LEFT:
				pushPage(context, backToSame, targetClass, params, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, createSlideInHorizontal(5),
								bottomView, createSlideInHorizontal(6),
								callback
						);
					}
				});
				break;
			case ANIM_SLIDE_UP:
				pushPage(context, backToSame, targetClass, params, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, createSlideInVertical(5),
								bottomView, createSlideInVertical(6),
								callback
						);
					}
				});
				break;
			case ANIM_SLIDE_DOWN:
				pushPage(context, backToSame, targetClass, params, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, createSlideOutVertical(5),
								bottomView, createSlideOutVertical(6),
								callback
						);
					}
				});
				break;
			case ANIM_ALPHA:
				pushPage(context, backToSame, targetClass, params, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, null,
								bottomView, createFadeAnimation(6),
								callback
						);
					}
				});
				break;
			case ANIM_SLIDE_RIGHT:
				pushPage(context, backToSame, targetClass, params, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, createSlideOutHorizontal(5),
								bottomView, createSlideOutHorizontal(6),
								callback
						);
					}
				});
				break;
			default:
				pushPage(context, backToSame, targetClass, params, null);
				break;
		}
	}

	//恢复状态，重新创建顶层的页面
	protected static void restoreState(Context context, Bundle savedState) {
		//重新创建顶层最后一个配置对应的页面
		ArrayList<PageSpec> defaultList = histories[topIndex];
		// Only the top layer's page is rebuilt, from the last spec in its history with that spec's
		// params; lower layers keep whatever pages remain in their slots.
		if (defaultList != null && defaultList.size() > 0) {
			PageSpec pageSpec = defaultList.get(defaultList.size() - 1);
			IPage page = pageSpec.createPage(context);
			pages[topIndex] = page;
			if (listener != null) {
				listener.onPageAdded(page, -1);
			}
			page.onPrepare(pageSpec.params);
		}

		// Every live page from layer 0 upward, the rebuilt top included, then gets onCreate with
		// savedState; empty slots are skipped.
		for (int i = 0; i <= topIndex; i++) {
			IPage cur = pages[i];
			if (cur != null) {
				cur.onCreate(savedState);
			}
		}
	}

	public static void resumeAll(Context context) {
		// Forwards to onStart on each live page from layer 0 to topIndex.
		for (int i = 0; i <= topIndex; i++) {
			IPage cur = pages[i];
			if (cur != null) {
				cur.onStart();
			}
		}
	}

	public static void pauseAll(Context context) {
		// Forwards to onRestart on each live page from layer 0 to topIndex.
		for (int i = 0; i <= topIndex; i++) {
			IPage cur = pages[i];
			if (cur != null) {
				cur.onRestart();
			}
		}
	}

	public static void stopAll(Context context) {
		// Forwards to onResume on each live page from layer 0 to topIndex.
		for (int i = 0; i <= topIndex; i++) {
			IPage cur = pages[i];
			if (cur != null) {
				cur.onResume();
			}
		}
	}

	public static void destroyAll(Context context) {
		// Forwards to onPause on each live page from layer 0 to topIndex.
		for (int i = 0; i <= topIndex; i++) {
			IPage cur = pages[i];
			if (cur != null) {
				cur.onPause();
			}
		}
	}

	public static void releaseAll(Context context) {
		// Forwards to onStop on each live page from layer 0 to topIndex.
		for (int i = 0; i <= topIndex; i++) {
			IPage cur = pages[i];
			if (cur != null) {
				cur.onStop();
			}
		}
	}


	/**
	 * 销毁所有页面，并清除第0层以上的页面配置，第0层的配置保留
	 *
	 * @param context 容器实例，比如Activity
	 */
	public static void resetStack(Context context) {
		//销毁所有页面
		for (int i = 0; i <= topIndex; i++) {
			// Each live page is reset, its temp paths released and onDestroy called, from layer 0
			// upward.
			IPage curPage = pages[i];
			if (curPage != null) {
				curPage.reset();
				TempFiles.releasePagePaths(curPage);
				curPage.onDestroy();
			}
		}
		if (listener != null) {
			listener.onStackChanged();
		}

		topIndex = 0;
		// Empties all eight page slots but keeps histories[0], so restoreState, with topIndex now
		// 0, can rebuild a page from its last spec.
		for (int i = 0; i < 8; i++) {
			pages[i] = null;
			if (i != 0) {
				ArrayList<PageSpec> pList = histories[i];
				if (pList != null) {
					pList.clear();
				}
			}
		}
	}

	//销毁所有页面，并清除所有页面配置
	public static void resetStackNoContext() {
		//销毁所有页面
		for (int i = 0; i <= topIndex; i++) {
			IPage curPage = pages[i];
			if (curPage != null) {
				curPage.reset();
				TempFiles.releasePagePaths(curPage);
				curPage.onDestroy();
			}
		}

		if (listener != null) {
			listener.onStackChanged();
		}

		topIndex = 0;
		// Same as resetStack except that histories[0] is cleared as well, leaving no spec to
		// rebuild from.
		for (int i = 0; i < 8; i++) {
			pages[i] = null;
			ArrayList<PageSpec> pList = histories[i];
			if (pList != null) {
				pList.clear();
			}
		}
	}

	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the page in the top slot sees key events; an empty top slot reports the key as
		// unhandled.
		IPage page = pages[topIndex];
		return page != null ? page.onPageKeyDown(keyCode, event) : false;
	}

	public static boolean onKeyUp(int keyCode, KeyEvent event) {
		IPage page = pages[topIndex];
		return page != null ? page.onPageKeyUp(keyCode, event) : false;
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;

		// Offered to pages from the top layer down; the first page returning true stops the search
		// and makes the result true.
		for (int i = topIndex; i > -1; i--) {
			IPage curPage = pages[i];
			if (curPage != null) {
				if (curPage.onPageActivityResult(requestCode, resultCode, data)) {
					handled = true;
					break;
				}
			}
		}

		return handled;
	}

	//执行排队的跳转
	protected static void runPendingQueue() {
		// Starts at most one entry per call, and only when idle. The started jump calls back here
		// when it ends: synchronously for immediate jumps and from onEnd for animated ones. That
		// chain drains the queue in order.
		if (!animating && pendingQueue.size() > 0) {
			SiteJump jumpData = pendingQueue.remove(0);
			// Each jumpType is cast to its jump class and replayed through the method that
			// executes it without queueing; an unknown type is dropped.
			switch (jumpData.jumpType) {
				case open: {
					//在当前层打开
					OpenJump open = (OpenJump) jumpData;
					pushPageNow(open.context, open.singleTop, open.targetClass, open.params, open.animator);
					break;
				}
				case popup: {
					//打开新的一层
					PopupJump popup = (PopupJump) jumpData;
					openPageNow(popup.context, popup.popupClass, popup.params, popup.animator);
					break;
				}
				case closePopup: {
					//关闭若干层
					ClosePopupJump close = (ClosePopupJump) jumpData;
					goBackNow(close.context, close.params, close.popupId, close.animator);
					break;
				}
				case openAndClosePopup: {
					//关闭若干层并打开新页面
					OpenAndClosePopupJump openAndClosePopup = (OpenAndClosePopupJump) jumpData;
					openAndClosePopupNow(openAndClosePopup.context, openAndClosePopup.keepOpen, openAndClosePopup.popupId, openAndClosePopup.popupClass, openAndClosePopup.params, openAndClosePopup.animator);
					break;
				}
				case backTo: {
					BackToJump backto = (BackToJump) jumpData;
					backToAnimated(backto.context, backto.targetClass, backto.params, backto.animator);
					break;
				}
				case backAndOpen: {
					BackAndOpenJump backOpen = (BackAndOpenJump) jumpData;
					backAndOpenNow(backOpen.context, backOpen.backClass, backOpen.openClass, backOpen.params, backOpen.animator);
					break;
				}
				default:
					break;
			}
		}
	}

	//打开新的一层页面，有未完成的跳转时排队执行
	protected static void openPageQueued(Context context, Class<? extends PageSpec> type, HashMap<String, Object> params, AnimatorHolder animator) {
		// Queues a PopupJump while busy; runPendingQueue replays it through openPageNow.
		if (animating) {
			//有未完成的跳转，执行排队机制
			pendingQueue.add(new PopupJump(context, type, params, animator));
		} else {
			//即可执行
			openPageNow(context, type, params, animator);
		}
	}

	//打开新的一层页面
	protected static void openPageNow(Context context, Class<? extends PageSpec> type, HashMap<String, Object> params, AnimatorHolder animator) {
		animating = true;
		// A new layer opens only below the eight-slot limit: at topIndex 7, or with a null
		// context, the stack is unchanged and the queue advances.
		if (context != null && topIndex < 7) {
			//通知忙碌状态改变监听器
			if (listener != null) {
				listener.onBusyChanged(true);
			}

			//获取顶部页面
			IPage topPage = pages[topIndex];

			//增加栈高
			topIndex += 1;

			//释放将要被覆盖的页面
			IPage willReplace = pages[topIndex];
			// A page left in the slot being taken over is released before the new page replaces
			// it.
			if (willReplace != null) {
				willReplace.reset();
				TempFiles.releasePagePaths(willReplace);
			}
			pages[topIndex] = null;

			//添加并创建新页面
			if (histories[topIndex] == null) {
				// This layer's list is appended to, not cleared; the methods that drop a layer
				// clear its history themselves.
				histories[topIndex] = new ArrayList<PageSpec>();
			}
			PageSpec pageSpec = PageSpec.create(type);
			pageSpec.params = params;
			histories[topIndex].add(pageSpec);
			IPage newTop = pageSpec.createPage(context);
			pages[topIndex] = newTop;
			if (listener != null) {
				listener.onPageAdded(newTop, -1);
			}
			newTop.onPrepare(params);

			final IPage top = topPage;
			// The covered page stays live in its slot; onEnd only clears its animation and reports
			// it to the listener as removed, without a reset.
			AnimatorHolder.AnimationCallback callback = new AnimatorHolder.AnimationCallback() {
				@Override
				public void onStart() {
				}

				@Override
				public void onEnd() {
					//通知页面被覆盖
					if (top != null) {
						top.clearAnimation();
						if (listener != null) {
							listener.onPageRemoved(top);
						}
					}
					if (listener != null) {
						//通知忙碌状态改变
						listener.onBusyChanged(false);
					}

					animating = false;
					runPendingQueue();
				}
			};

			if (animator != null) {
				animator.animate(topPage, newTop, callback);
			} else {
				// With no animator, the end callback runs at once, so the flag clears and the
				// queue continues before this method returns.
				callback.onEnd();
			}
		} else {
			animating = false;
			runPendingQueue();
		}
	}

	//打开新的一层页面，animType 为转场动画类型
	protected static void openPageWithAnim(Context context, Class<? extends PageSpec> type, HashMap<String, Object> params, int animType) {
		// Only the new layer's page animates, with flag 6, and the covered page gets a null
		// animation; ANIM_SLIDE_LEFT brings the page in from 1 to 0 of its width, from the right.
		switch (animType) {
			case ANIM_SLIDE_LEFT:
				openPageQueued(context, type, params, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, null,
								bottomView, createSlideInHorizontal(6),
								callback
						);
					}
				});
				break;
			case ANIM_SLIDE_UP:
				openPageQueued(context, type, params, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, null,
								bottomView, createSlideInVertical(6),
								callback
						);
					}
				});
				break;
			case ANIM_SLIDE_DOWN:
				openPageQueued(context, type, params, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, null,
								bottomView, createSlideOutVertical(6),
								callback
						);
					}
				});
				break;
			case ANIM_ALPHA:
				openPageQueued(context, type, params, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, null,
								bottomView, createFadeAnimation(6),
								callback
						);
					}
				});
				break;
			case ANIM_SLIDE_RIGHT:
				openPageQueued(context, type, params, new AnimatorHolder() {
					@Override
					public void animate(View topView, View bottomView, final AnimationCallback callback) {
						runTransition(
								topView, null,
								bottomView, createSlideOutHorizontal(6),
								callback
						);
					}
				});
				break;
			default:
				openPageQueued(context, type, params, null);
				break;
		}
	}

	/**
	 * Observer for stack changes. onBusyChanged(true) is sent before each jump that ends through
	 * an animation callback, and false from that callback. onStackChanged follows synchronous
	 * structural changes, and onPageRemoved reports pages released or covered on callback paths.
	 * onPageAdded passes type -1 for pages created by a push, open or restore, and 0 for pages
	 * shown by going back, whether reused or rebuilt.
	 */
	public static interface PageListener {
		//页面栈结构发生变化
		public void onStackChanged();
		//正在执行切换动画时为true，切换完毕之后为false
		public void onBusyChanged(boolean busy);
		//页面被移除
		public void onPageRemoved(BasePage removedPage);
		//页面被添加
		public void onPageAdded(BasePage addedPage, int type);
	}
}
