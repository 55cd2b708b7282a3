package com.belvilix.easydecoration.config;

/**
 * 远程访问Url接口
 */
public interface RemoteUrls {
	/**
	 * 加载头像的服务器地址，末尾不要加斜杠
	 *
	 * @return
	 */
	String getLoadPortraitBitmapServerUrl();

	/**
	 * 加载项目图片的服务器地址，末尾不要加斜杠
	 *
	 * @return
	 */
	String getLoadProjectBitmapServerUrl();

	/**
	 * 加载时间戳的路径
	 *
	 * @return
	 */
	String getLoadTimeStampsUrl();

	/**
	 * 加载About信息的路径
	 *
	 * @return
	 */
	String getLoadAboutInfoUrl();

	/**
	 * 加载水平的启动图的路径
	 *
	 * @return
	 */
	String getLoadHorizontalSplashImageUrl();

	/**
	 * 加载垂直的启动图的路径
	 *
	 * @return
	 */
	String getLoadVerticalSplashImageUrl();

	/**
	 * 加载广告列表的路径
	 *
	 * @return
	 */
	String getLoadAdvertisementsUrl();

	/**
	 * 加载地区列表的路径
	 *
	 * @return
	 */
	String getLoadAreasUrl();

	/**
	 * 加载城市列表的路径
	 *
	 * @return
	 */
	String getLoadCitiesUrl();

	/**
	 * 加载项目类型列表的路径
	 *
	 * @return
	 */
	String getLoadProjectTypeUrl();

	/**
	 * 加载全部项目子类型列表的路径
	 *
	 * @return
	 */
	String getLoadProjectSubTypesUrl();

	/**
	 * 加载作者类型列表的路径
	 *
	 * @return
	 */
	String getLoadAuthorTypeUrl();

	/**
	 * 加载作者级别列表的路径
	 *
	 * @return
	 */
	String getLoadAuthorLevelsUrl();

	/**
	 * 加载作者集合的路径
	 *
	 * @return
	 */
	String getLoadAuthorsUrl();

	/**
	 * 加载项目集合的路径
	 *
	 * @return
	 */
	String getLoadProjectsUrl();

	/**
	 * 保存评论的路径
	 *
	 * @return
	 */
	String getSaveCommentUrl();

	/**
	 * 加载评论集合的路径
	 *
	 * @return
	 */
	String getLoadCommentsUrl();

	/**
	 * 加载账户的路径
	 *
	 * @return
	 */
	String getLoadAccountUrl();
}
