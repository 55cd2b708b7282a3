/*
 * Supplies a fixed base name for each kind of locally stored data: timestamps, persistence, about
 * info, splash images, lists and accounts. Each name is a field set by its initialiser and exposed
 * only through a getter, so an instance never changes after construction. Config hands out one
 * lazily created instance, so all callers use the same names.
 */
package com.belvilix.easydecoration.config;

/** 本地文件名集合 */
public class LocalFileNames {
	/** timeStamps文件名 */
	private String timeStampsFileName = "TimeStamps";
	/** Persistence文件名 */
	private String persistenceFileName = "Persistence";
	/** About信息文件名 */
	private String aboutInfoFileName = "AboutInfo";
	/** 水平的启动图文件名 */
	private String horizontalSplashImageFileName = "HorizontalSplashImage";
	/** 垂直的启动图文件名 */
	private String verticalSplashImageFileName = "VerticalSplashImage";
	/** 广告列表文件名 */
	private String advertisementsFileName = "Advertisements";
	/** 地区列表文件名 */
	private String areasFileName = "Areas";
	/** 城市列表文件名 */
	private String citiesFileName = "Cities";
	/** 项目类型文件名 */
	private String projectTypesFileName = "ProjectTypes";
	/** 全部项目子类型文件名 */
	private String projectSubTypesFileName = "ProjectSubTypes";
	/** 作者类型文件名 */
	private String authorTypesFileName = "AuthorTypes";
	/** 作者级别文件名 */
	private String authorLevelsFileName = "AuthorLevels";
	/** 关注的作者集合文件名 */
	private String favorateAuthorsFileName = "FavorateAuthors";
	/** 关注的项目集合文件名 */
	private String favorateProjectsFileName = "FavorateProjects";
	/** 账号集合文件名 */
	private String accountsFileName = "Accounts";

	/**
	 * The names carry no directory or extension, so whatever code stores the file must add any
	 * path or suffix itself.
	 */
	public String getTimeStampsFileName() {
		return timeStampsFileName;
	}

	public String getPersistenceFileName() {
		return persistenceFileName;
	}

	/**
	 * Renaming any of these strings points the getter at a different file, so data saved under the
	 * old name is no longer found through it.
	 */
	public String getAboutInfoFileName() {
		return aboutInfoFileName;
	}

	public String getHorizontalSplashImageFileName() {
		return horizontalSplashImageFileName;
	}

	public String getVerticalSplashImageFileName() {
		return verticalSplashImageFileName;
	}

	public String getAdvertisementsFileName() {
		return advertisementsFileName;
	}

	public String getAreasFileName() {
		return areasFileName;
	}

	public String getCitiesFileName() {
		return citiesFileName;
	}

	public String getProjectTypesFileName() {
		return projectTypesFileName;
	}

	/**
	 * Covers every project subtype in one file, separate from the project types file above.
	 */
	public String getProjectSubTypesFileName() {
		return projectSubTypesFileName;
	}

	public String getAuthorTypesFileName() {
		return authorTypesFileName;
	}

	public String getAuthorLevelsFileName() {
		return authorLevelsFileName;
	}

	/**
	 * Followed authors and followed projects have separate names, so each list can be read or
	 * rewritten without touching the other.
	 */
	public String getFavorateAuthorsFileName() {
		return favorateAuthorsFileName;
	}

	public String getFavorateProjectsFileName() {
		return favorateProjectsFileName;
	}

	/**
	 * Account data has its own file name, apart from the persistence file that holds settings.
	 */
	public String getAccountsFileName() {
		return accountsFileName;
	}
}
