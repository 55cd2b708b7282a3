package com.belvilix.easydecoration.config;

/**
 * 真实的远程访问Url
 */
public class RealRemoteUrls implements RemoteUrls {

	/**
	 * When this system property is set, it names one server for every request, such as a
	 * stand-in on this machine; the image paths and the web service paths do not overlap.
	 */
	public static final String SERVER_PROPERTY = "easydecoration.server";

	/**
	 * 加载头像的服务器地址，末尾不要加斜杠
	 *
	 * @return
	 */
	@Override
	public String getLoadPortraitBitmapServerUrl() {
		return System.getProperty(SERVER_PROPERTY, "http://img-m.acme-decor.example") + "/vip";
	}

	/**
	 * 加载项目图片的服务器地址，末尾不要加斜杠
	 *
	 * @return
	 */
	@Override
	public String getLoadProjectBitmapServerUrl() {
		return System.getProperty(SERVER_PROPERTY, "http://img-m.acme-decor.example");
	}

	/**
	 * 获取远程WebService的服务器地址，末尾不要加斜杠
	 *
	 * @return
	 */
	public String getWebServiceServerUrl() {
		return System.getProperty(SERVER_PROPERTY, "http://mobile-a.acme-decor.example:8080");
	}

	/**
	 * 加载时间戳的路径
	 *
	 * @return
	 */
	@Override
	public String getLoadTimeStampsUrl() {
		return getWebServiceServerUrl() + "/myapp/design_lib_timestamp.xml";
	}

	/**
	 * 加载About信息的路径
	 *
	 * @return
	 */
	@Override
	public String getLoadAboutInfoUrl() {
		return getWebServiceServerUrl() + "/myapp/design_lib_info.xml";
	}

	/**
	 * 加载水平的启动图的路径
	 *
	 * @return
	 */
	@Override
	public String getLoadHorizontalSplashImageUrl() {
		return getWebServiceServerUrl() + "/myapp/images/app_splash_horizontal.jpg";
	}

	/**
	 * 加载垂直的启动图的路径
	 *
	 * @return
	 */
	@Override
	public String getLoadVerticalSplashImageUrl() {
		return getWebServiceServerUrl() + "/myapp/images/app_splash_vertical.jpg";
	}

	/**
	 * 加载广告列表的路径
	 *
	 * @return
	 */
	@Override
	public String getLoadAdvertisementsUrl() {
		return getWebServiceServerUrl() + "/myapp/design_lib_ads.xml";
	}

	/**
	 * 加载地区列表的路径
	 *
	 * @return
	 */
	@Override
	public String getLoadAreasUrl() {
		return getWebServiceServerUrl() + "/myapp/design_lib_locations.jsp";
	}

	/**
	 * 加载城市列表的路径
	 *
	 * @return
	 */
	@Override
	public String getLoadCitiesUrl() {
		return getWebServiceServerUrl() + "/myapp/design_lib_cities.jsp";
	}

	/**
	 * 加载项目类型列表的路径
	 *
	 * @return
	 */
	@Override
	public String getLoadProjectTypeUrl() {
		return getWebServiceServerUrl() + "/myapp/design_lib_types.xml";
	}

	/**
	 * 加载全部项目子类型列表的路径
	 *
	 * @return
	 */
	@Override
	public String getLoadProjectSubTypesUrl() {
		return getWebServiceServerUrl() + "/myapp/design_lib_tags.jsp";
	}

	/**
	 * 加载作者类型列表的路径
	 *
	 * @return
	 */
	@Override
	public String getLoadAuthorTypeUrl() {
		return getWebServiceServerUrl() + "/myapp/design_lib_jobs.xml";
	}

	/**
	 * 加载作者级别列表的路径
	 *
	 * @return
	 */
	@Override
	public String getLoadAuthorLevelsUrl() {
		return getWebServiceServerUrl() + "/myapp/design_lib_levels.xml";
	}

	/**
	 * 加载作者集合的路径
	 *
	 * @return
	 */
	@Override
	public String getLoadAuthorsUrl() {
		return getWebServiceServerUrl() + "/myapp/design_lib_authors.jsp";
	}

	/**
	 * 加载项目集合的路径
	 *
	 * @return
	 */
	@Override
	public String getLoadProjectsUrl() {
		return getWebServiceServerUrl() + "/myapp/design_lib_pictures.jsp";
	}

	/**
	 * 保存评论的路径
	 *
	 * @return
	 */
	@Override
	public String getSaveCommentUrl() {
		return getWebServiceServerUrl() + "/myapp/design_lib_comments_pub.jsp";
	}

	/**
	 * 加载评论集合的路径
	 *
	 * @return
	 */
	@Override
	public String getLoadCommentsUrl() {
		return getWebServiceServerUrl() + "/myapp/design_lib_comments.jsp";
	}

	/**
	 * 加载账户的路径
	 *
	 * @return
	 */
	@Override
	public String getLoadAccountUrl() {
		return getWebServiceServerUrl() + "/myapp/design_lib_login.jsp";
	}
}
