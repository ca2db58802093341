/*
 * Initialises the bundled materials on a worker thread. It removes one built-in play type, copies
 * every file under the bundle assets folder to the temp dir and registers each through
 * AddPlayTask. It then marks four tags as base selections and assigns a rank order. Progress is
 * kept in static fields so a listener registered before or during the run can follow it.
 * completeInit runs afterwards even when a step throws, so the config flag is set and 100 is
 * reported either way.
 */
package cn.garmevio.pMix.material.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.annotation.Nullable;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.config.MaterialConfig;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.manager.listener.OnInitListener;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.material.db.PlayTypeHelper;
import cn.garmevio.pMix.material.recommend.AddPlayTask;

import com.elnenor.frame.storage.AppStorage;
import com.elnenor.frame.utils.FileUtils;
import com.elnenor.frame.utils.Logger2;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * 处理素材的初始化
 */

public class MaterialService extends IntentService {
	/**
	 * Static and shared across runs: set through setOnMaterialInitListener and cleared by
	 * clearListener, while progress keeps the last value reached.
	 */
	private static OnInitListener listener;
	private static int progress;
	private boolean initFailed;
	private String[] defaultSelectedTags = {"样片展示", "经典合成", "新潮势力", "叠字流层"};
	private String[] rankedTags = {"经典合成", "炫酷纹身", "幻视迷虹", "遮罩象限", "超级英雄", "新潮势力", "叠字流层"};

	public MaterialService() {
		super("MaterialService");
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		// The handler thread is raised to the highest priority for the whole run, so the copying
		// competes less with other work.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		Logger2.debug("MaterialService", "initDefalutChoseImageView: ");
		try {
			//清除掉默认的素材
			initDefaultChoice();
			dealResources();
			//设置默认的选中素材
			markSelectedTags();
			//设置分类排序
			rankMaterials();
		} catch (Exception e) {
			//解析数据出了问题
			initFailed = true;
			Logger2.debug("MaterialService", "run: e = " + e);
		}
		completeInit();

	}

	/**
	 * 移走默认的选项卡
	 */
	private void initDefaultChoice() {
		PlayType defaultPlay = PlayTypeHelper.getInstance().findByName("炫酷纹身");
		if (defaultPlay != null) {
			MaterialManager.getInstance().deletePlay(defaultPlay);
		}
	}

	/**
	 * 处理从资源里面加入的数据 复制压缩包--更改数据库信息
	 *
	 * @throws Exception
	 */
	private void dealResources() throws Exception {
		//读取assets数据
		AssetManager assets = CoreApplication.getInstance().getAssets();
		String[] fileStrs = assets.list("bundle");
		Logger2.debug("MaterialService", "dealResource: fileStrs = " + Arrays.toString(fileStrs));
		//临时文件夹
		String tempPathDir = AppStorage.tempDir;
		int length = fileStrs.length;
		progress = 0;
		for (int index = 0; index < length; index++) {
			String fileName = fileStrs[index];
			Logger2.debug("MaterialService", "dealResource: fileName = " + fileName);
			//a.遍历文件夹 复制到临时文件夹
			InputStream inputStream = assets.open("bundle/" + fileName);
			boolean copyResult = FileUtils.writeStream(tempPathDir + File.separator + fileName, inputStream);
			if (copyResult) {
				//处理jsonData
				String cartPath = tempPathDir + File.separator + fileName;
				Logger2.debug("MaterialService", "dealJsonData: " + "复制完成");
				AddPlayTask.getInstance().addPlay(cartPath);
			} else {
				initFailed = true;
				Logger2.error("MaterialService", "unZipFiles: " + " 复制失败");
			}
			// 进度的计算(需要+1否则到达不了100)
			progress = (int) (1.0f * (index + 1) / length * 100);
			Logger2.debug("MaterialService", "dealResource: initProgress = " + progress);
			if (index == length - 1) {
				// 初始化完成
				break;
			}
			if (listener != null) {
				listener.onInit(progress);
			}
		}
	}

	private void markSelectedTags() {
		List<PlayType> srcList = PlayTypeHelper.getInstance().listAll();
		for (PlayType srcTag : srcList) {
			for (String selectedTag : defaultSelectedTags) {
				// Only the first matching name counts for each play type; a matched record gets
				// base set and is saved at once.
				if (selectedTag.equals(srcTag.getName())) {
					// 匹配到的tag标记选中
					srcTag.setBase(true);
					PlayTypeHelper.getInstance().save(srcTag);
					break;
				}
			}
		}
	}

	/**
	 * 设置分类的顺序 根据加入的时间
	 */
	private void rankMaterials() {
		// Ranks count down from the array length: the first tag found gets 7, the next found gets
		// 6, and so on; a tag with no matching play type takes no number.
		int index = rankedTags.length;
		List<PlayType> srcList = PlayTypeHelper.getInstance().listAll();
		for (String selectedTag : rankedTags) {
			for (PlayType srcTag : srcList) {
				if (selectedTag.equals(srcTag.getName())) {
					srcTag.setAddTime(index);
					PlayTypeHelper.getInstance().save(srcTag);
					index--;
					break;
				}
			}
		}
	}

	/**
	 * 初始化完成，利用单例储存此时的状态
	 */
	private void completeInit() {
		Logger2.debug("MaterialService", "materialInitComplete: ");
		progress = 100;
		MaterialConfig.getInstance().setInitMaterial(true);
		if (listener != null) {
			listener.onInit(progress);
		}
	}

	public static void setOnMaterialInitListener(OnInitListener lis) {
		// The current progress is reported at once so a late listener sees where the run stands,
		// for example 100 after it finished.
		lis.onInit(progress);//首次做一次检查
		listener = lis;
	}

	public static void clearListener() {
		listener = null;
	}

}
