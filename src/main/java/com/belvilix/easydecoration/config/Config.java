/*
 * Holds the app's settings in private static fields that have no setters, so they change only by
 * editing this class. Config.getRemoteUrls and Config.getLocalFileNames each create their object
 * on the first call and keep it. getRemoteUrls picks TestRemoteUrls or RealRemoteUrls once, from
 * useTestUrls. The remote-data animation setting is the only one read from and written to the
 * shared Persistence instance. The clear methods empty caches that the loader task classes hold
 * statically, or reset the stored timestamps through a save task.
 */
package com.belvilix.easydecoration.config;

import android.content.Context;

import com.belvilix.easydecoration.datas.Persistence;
import com.belvilix.easydecoration.datas.TimeStamps;
import com.belvilix.easydecoration.tasks.io.SaveLocalTimeStampsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteAuthorsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteCommentsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteNormalBitmapTask;
import com.belvilix.easydecoration.tasks.network.LoadRemotePortraitBitmapTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteProjectsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteThumbnailBitmapTask;

/** 配置 */
public class Config {
	/** 是否为测试 */
	private static boolean test = false;
	/** 是否开启更多调试信息 */
	private static boolean debug = false;
	/** 是否保存更多调试信息到远程服务器 */
	private static boolean enableSaveDebugToRemote = false;
	/** 是否开启Task调试信息 */
	private static boolean enableTaskDebugMessage = false;
	/** 是否开启Fragment调试信息 */
	private static boolean enableFragmentDebugMessage = false;
	/** 是否开启Activity调试信息 */
	private static boolean enableActivityDebugMessage = false;
	/** 是否保持Activity状态 */
	private static boolean keepActivityStatus = false;
	/** Tab切换动画 */
	private static boolean animationTab = true;
	/** Project主题每屏行数 */
	private static int projectDisplayRow = 3;
	/** Project主题每屏列数 */
	private static int projectDisplayCol = 3;
	/** Author主题每屏行数 */
	private static int authorDisplayRow = 3;
	/** Author主题每屏列数 */
	private static int authorDisplayCol = 4;
	/** 是否使用测试用的远程访问Url */
	private static boolean useTestUrls = false;
	/** Project对象缓存大小 */
	private static int projectCacheSize = 30;
	/** Author对象缓存大小 */
	private static int authorCacheSize = 60;
	/** Comment对象缓存大小 */
	private static int commentCacheSize = 10;
	/** 头像缓存大小 */
	private static int portraitBitmapCacheSize = 240;
	/** Project或者Show的普通图片缓存大小 */
	private static int normalBitmapCacheSize = 40;
	/** Project或者Show的缩略图缓存大小 */
	private static int thumbnailBitmapCacheSize = 180;
	/**
	 * Url
	 */
	private static RemoteUrls remoteUrls;
	/**
	 * 本地文件名
	 */
	private static LocalFileNames localFileNames;

	/**
	 * 是否为测试
	 *
	 * @return
	 */
	public static boolean isTest() {
		// The class has no setters for any of these flags, so each getter returns the value it was
		// initialised with for the whole process.
		return test;
	}

	/**
	 * 是否开启更多调试信息
	 *
	 * @return
	 */
	public static boolean isDebug() {
		return debug;
	}

	/**
	 * 是否保存更多调试信息到远程服务器
	 *
	 * @return
	 */
	public static boolean isEnableSaveDebugToRemote() {
		return enableSaveDebugToRemote;
	}

	/**
	 * 是否开启Task调试信息
	 *
	 * @return
	 */
	public static boolean isEnableTaskDebugMessage() {
		return enableTaskDebugMessage;
	}

	/**
	 * 是否开启Fragment调试信息
	 *
	 * @return
	 */
	public static boolean isEnableFragmentDebugMessage() {
		return enableFragmentDebugMessage;
	}

	/**
	 * 是否开启Activity调试信息
	 *
	 * @return
	 */
	public static boolean isEnableActivityDebugMessage() {
		return enableActivityDebugMessage;
	}

	/**
	 * 是否保持Activity状态
	 *
	 * @return
	 */
	public static boolean isKeepActivityStatus() {
		return keepActivityStatus;
	}

	/**
	 * 是否开启TAB切换效果
	 *
	 * @return
	 */
	public static boolean isAnimationTab() {
		return animationTab;
	}

	/**
	 * 加载远程数据时，是否使用动画效果
	 *
	 * @return
	 */
	public static boolean isUsingAnimationWhenloadRemoteData() {
		// Read from the Persistence singleton on every call rather than cached here, so it
		// reflects the latest value set through the setter below.
		return Persistence.getInstance().isUsingAnimationWhenloadRemoteData();
	}

	/**
	 * 设置加载远程数据时，是否使用动画效果
	 *
	 * @param usingAnimationWhenloadRemoteData
	 * @param context
	 */
	public static void setUsingAnimationWhenloadRemoteData(boolean usingAnimationWhenloadRemoteData, Context context) {
		// The shared Persistence instance is updated first and then savePersistence is called with
		// the context, so callers need no separate save step.
		Persistence.getInstance().setUsingAnimationWhenloadRemoteData(usingAnimationWhenloadRemoteData);
		Persistence.savePersistence(context);
	}

	/**
	 * 获取项目每屏行数
	 *
	 * @return
	 */
	public static int getProjectDisplayRow() {
		return projectDisplayRow;
	}

	/**
	 * 获取项目每屏列数
	 *
	 * @return
	 */
	public static int getProjectDisplayCol() {
		return projectDisplayCol;
	}

	/**
	 * 获取项目每屏显示数
	 *
	 * @return
	 */
	public static int getProjectDisplayCount() {
		// Rows times columns: with the defaults of 3 and 3, nine projects fill one screen.
		return projectDisplayRow * projectDisplayCol;
	}

	/**
	 * 获取作者每屏行数
	 *
	 * @return
	 */
	public static int getAuthorDisplayRow() {
		return authorDisplayRow;
	}

	/**
	 * 获取作者每屏列数
	 *
	 * @return
	 */
	public static int getAuthorDisplayCol() {
		return authorDisplayCol;
	}

	/**
	 * 获取作者每屏显示数
	 *
	 * @return
	 */
	public static int getAuthorDisplayCount() {
		// Rows times columns: with the defaults of 3 and 4, twelve authors fill one screen.
		return authorDisplayRow * authorDisplayCol;
	}

	/**
	 * 获取远程路径对象
	 *
	 * @return
	 */
	public static RemoteUrls getRemoteUrls() {
		// The implementation is chosen only on the first call; later calls return that same
		// instance even if useTestUrls were changed. With useTestUrls false, the result is a
		// RealRemoteUrls.
		if (remoteUrls == null) {
			if (useTestUrls) {
				remoteUrls = new TestRemoteUrls();
			} else {
				remoteUrls = new RealRemoteUrls();
			}
		}
		return remoteUrls;
	}

	/**
	 * 获取本地文件名对象
	 *
	 * @return
	 */
	public static LocalFileNames getLocalFileNames() {
		// Created on first use and then shared, so every caller sees the same LocalFileNames
		// object.
		if (localFileNames == null) {
			localFileNames = new LocalFileNames();
		}
		return localFileNames;
	}

	/**
	 * 获取项目对象缓存大小
	 *
	 * @return
	 */
	public static int getProjectCacheSize() {
		return projectCacheSize;
	}

	/**
	 * 获取作者对象缓存大小
	 *
	 * @return
	 */
	public static int getAuthorCacheSize() {
		return authorCacheSize;
	}

	/**
	 * 获取评论对象缓存大小
	 *
	 * @return
	 */
	public static int getCommentCacheSize() {
		return commentCacheSize;
	}

	/**
	 * 获取头像图片缓存大小
	 *
	 * @return
	 */
	public static int getPortraitBitmapCacheSize() {
		// The portrait cache is the largest of the three bitmap caches: 240, against 180 for
		// thumbnails and 40 for normal images.
		return portraitBitmapCacheSize;
	}

	/**
	 * 获取普通图片缓存大小
	 *
	 * @return
	 */
	public static int getNormalBitmapCacheSize() {
		return normalBitmapCacheSize;
	}

	/**
	 * 获取缩略图缓存大小
	 *
	 * @return
	 */
	public static int getThumbnailBitmapCacheSize() {
		return thumbnailBitmapCacheSize;
	}

	/**
	 * 清除图片缓存
	 */
	public static void clearBitmapCache() {
		// Each loader task class keeps one static cache, so clearing it here affects every later
		// bitmap load in the process, not just one screen.
		LoadRemoteNormalBitmapTask.getCache().clear();
		LoadRemoteThumbnailBitmapTask.getCache().clear();
		LoadRemotePortraitBitmapTask.getCache().clear();
	}

	/**
	 * 清除搜索缓存
	 */
	public static void clearSearchCache() {
		// Empties only the project, author and comment result caches; the bitmap caches above are
		// left alone.
		LoadRemoteProjectsTask.getCache().clear();
		LoadRemoteAuthorsTask.getCache().clear();
		LoadRemoteCommentsTask.getCache().clear();
	}

	/**
	 * 清除时间戳
	 *
	 * @param context
	 */
	public static void clearTimeStamps(Context context) {
		// A new TimeStamps holds its default contents, and saving it overwrites the stored
		// timestamps with that state.
		TimeStamps timeStamps = new TimeStamps();
		SaveLocalTimeStampsTask task = new SaveLocalTimeStampsTask(context, timeStamps);
		task.execute();
		try {
			// getResult is called right after execute, so this method returns only after asking
			// for the result. Any exception it throws is caught and ignored, and callers get no
			// sign that the save failed.
			task.getResult();
		} catch (Exception e) {
		}
	}
}
