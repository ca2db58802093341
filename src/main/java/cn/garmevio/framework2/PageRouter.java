package cn.garmevio.framework2;

import android.content.Context;

import cn.garmevio.framework.AnimatorHolder;
import cn.garmevio.framework.IPage;
import cn.garmevio.framework.PageSpec;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implemented by activities that host pages. AppRunTracker keeps the last resumed implementer as
 * the current page and drops it when that activity is destroyed.
 */
public interface PageRouter
{
	/**
	 * 启动目标页面
	 *
	 * @param context     上下文
	 * @param currentPage 当前进入的页面
	 * @param targetPage  目标页面
	 * @param in_params   进入目标页面的参数
	 */
	void launchPageForResult(Context context, Class<? extends PageSpec> currentPage, Class<? extends PageSpec> targetPage, HashMap<String, Object> in_params, int requestCode);

	/**
	 * 启动目标页面
	 *
	 * @param context   上下文
	 * @param page      目标页面
	 * @param in_params 进入目标页面的参数
	 */
	void launchPage(Context context, Class<? extends PageSpec> page, HashMap<String, Object> in_params);

	/**
	 * 启动目标页面
	 *
	 * @param context     上下文
	 * @param currentPage 当前进入的页面
	 * @param targetPage  目标页面
	 * @param in_params   进入目标页面的参数
	 */
	void launchPageForResult(Context context, Class<? extends PageSpec> currentPage, Class<? extends PageSpec> targetPage, HashMap<String, Object> in_params, AnimatorHolder animatorHolder);

	/**
	 * 启动目标页面
	 *
	 * @param context   上下文
	 * @param page      目标页面
	 * @param in_params 进入目标页面的参数
	 */
	void launchPage(Context context, Class<? extends PageSpec> page, HashMap<String, Object> in_params, AnimatorHolder animatorHolder);

	/**
	 * Takes a request code instead of an AnimatorHolder, and no current page class.
	 */
	void launchPage(Context context, Class<? extends PageSpec> page, HashMap<String, Object> in_params, int requestCode);

	/**
	 * 启动目标页面
	 *
	 * @param context   上下文
	 * @param page      目标页面
	 * @param in_params 进入目标页面的参数
	 *
	 */
	void startPage(Context context, Class<? extends PageSpec> page, HashMap<String, Object> in_params);

	/**
	 * 启动目标页面
	 *
	 * @param context     上下文
	 * @param clearBuffer 是否需要清除缓存
	 * @param pageKey     页面key
	 * @param in_params   参数
	 */
	void startPageWithFlag(Context context,boolean clearBuffer,Class<? extends PageSpec> pageKey,HashMap<String,Object> in_params,int requestCode);

	/**
	 * The launchPageWithFlag overloads differ only in whether a request code, an AnimatorHolder or
	 * an extra pageFlag is passed.
	 */
	void launchPageWithFlag(Context context, boolean clearBuffer, Class<? extends PageSpec> pageKey, HashMap<String, Object> in_params);

	void launchPageWithFlag(Context context, boolean clearBuffer, Class<? extends PageSpec> pageKey, HashMap<String, Object> in_params, AnimatorHolder animatorHolder);

	void launchPageWithFlag(Context context, boolean clearBuffer, int pageFlag, Class<? extends PageSpec> pageKey, HashMap<String, Object> in_params, int requestCode);

	void launchPageWithFlag(Context context, boolean clearBuffer, int pageFlag, Class<? extends PageSpec> pageKey, HashMap<String, Object> in_params, AnimatorHolder animatorHolder);

	void launchPageWithFlag(Context context, boolean clearBuffer, Class<? extends PageSpec> pageKey, HashMap<String, Object> in_params, int requestCode);


	/**
	 * The startPage overloads take either a request code or an AnimatorHolder, never both.
	 */
	void startPage(Context context, Class<? extends PageSpec> page, HashMap<String, Object> in_params, int requestCode);

	/**
	 * 启动目标页面
	 *
	 * @param context   上下文
	 * @param page      目标页面
	 * @param in_params 进入目标页面的参数
	 */
	void startPage(Context context, Class<? extends PageSpec> page, HashMap<String, Object> in_params, AnimatorHolder animatorHolder);

	/**
	 * 返回上一个页面
	 *
	 * @param context   上下文
	 * @param in_params 上一个页面的参数
	 */
	void startPageBack(Context context, HashMap<String, Object> in_params);

	/**
	 * startPageBack adds a request code; openPage closes popup levels, with either an animation
	 * type or an AnimatorHolder.
	 */
	void startPageBack(Context context,HashMap<String,Object> in_params,int requestCode);

	void openPage(Context context, HashMap<String, Object> in_params, int requestCode, int animationType);

	void openPage(Context context, HashMap<String, Object> in_params, int requestCode, AnimatorHolder animatorHolder);

	/**
	 * Without a result code. The variant below passes one explicitly, as finishPage always does.
	 */
	void openPage(Context context, HashMap<String, Object> out_params);

	void openPage(Context context, HashMap<String, Object> out_params, int resultCode);


	/**
	 * 完成页面
	 *
	 * @param context 上下文
	 *
	 * @param page      需要finish的页面
	 * @param out_param 出参
	 */
	void finishPage(Context context, Class<? extends PageSpec> page, HashMap<String, Object> out_param, int resultCode);

	/**
	 * 获取页面的导航数组
	 */
	ArrayList<PageSpec>[] getPageStacks();


	/**
	 * 获取当前的页面栈
	 */
	ArrayList<PageSpec> getPageStack();


	/**
	 * 会将page替换stack中与之为同一个类的page
	 *  @param context
	 * @param page
	 * @param in_params
	 * @param animationType
	 *
	 * */
	void replacePage(Context context, Class<? extends PageSpec> page, HashMap<String,Object> in_params,int animationType);


	/***
	 * 根据PageSpec获取请求码数组
	 *
	 * @param pageSpecClass
	 */
	int[] getPageRequestCodes(Class<? extends PageSpec> pageSpecClass);


	/**
	 * 根据PageSpec获取动画类型数组
	 */
	int[] getPageAnimations(Class<? extends PageSpec> pageSpecClass);




	/**
	 * 获取所有页面
	 */
	IPage[] getAllPages();


	/**
	 * 返回页面栈中的页面个数
	 */
	int getPageCount();


	/**
	 * getPage looks up by an IPage class, and getPageInstance by a PageSpec class.
	 */
	IPage getTopPage();

	IPage getPage(Class<? extends IPage> clazz);

	PageSpec getPageInstance(Class<? extends PageSpec> pageClass);

}
