/*
 * Loads one page of projects from the remote project URL and parses the XML into a Projects
 * result. The page-level case_count and page_pic_count go into the Projects totals, and each
 * design_lib_picture element becomes a Project with its pictures. The nested RequestGenerator
 * subclasses build the query for each search mode, and the generator passed in becomes the key in
 * a static cache shared by every task. After a response is handled, the parsed page is stored
 * under its generator when that generator asks to be cached, so Cache.getProject can later find a
 * project without a new request.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Area;
import com.belvilix.easydecoration.datas.BaseCache;
import com.belvilix.easydecoration.datas.BaseRequestGenerator;
import com.belvilix.easydecoration.datas.City;
import com.belvilix.easydecoration.datas.Project;
import com.belvilix.easydecoration.datas.ProjectOrderStyle;
import com.belvilix.easydecoration.datas.ProjectPicture;
import com.belvilix.easydecoration.datas.ProjectSearchMode;
import com.belvilix.easydecoration.datas.ProjectSearchRange;
import com.belvilix.easydecoration.datas.ProjectType;
import com.belvilix.falselibrary.assistants.StringAssistant;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;

public class LoadRemoteProjectsTask extends BaseRemoteXmlTask<Project, LoadRemoteProjectsTask.Projects> {
	private Projects projects;
	private Project project;
	/**
	 * Picture built from only one URL tag so far; it is null between pairs, so the next thumbnail
	 * or original tag starts a new one.
	 */
	private ProjectPicture picture;
	/**
	 * Count announced by the pic_count tag, compared with the pictures actually built when the
	 * project ends.
	 */
	private int projectPictureCount;

	private boolean valid;

	private RequestGenerator generator;

	/**
	 * Static, so all tasks of this class and all getCache callers share one cache of parsed pages,
	 * sized by Config.
	 */
	private static Cache cache = new Cache();

	public LoadRemoteProjectsTask(RequestGenerator generator) {
		super(generator.generateGetRequest());
		projects = new Projects();
		this.generator = generator;
	}

	@Override
	protected XMLTags onCreateTags() {
		XMLTags tags = new XMLTags();
		tags.addTag(0, new XMLTag("design_lib_pictures"));
		tags.addTag(1, new XMLTag("design_lib_picture") {
			public void onMatchHead(String match) {
				project = new Project();
				// Clearing picture here stops a half-built pair left over from the previous
				// project from being completed into this one.
				picture = null;
				projectPictureCount = 0;
				valid = true;
			}

			public void onMatchTail(String match) {
				if (valid) {
					// A mismatch is only reported; the project is still added with the pictures it
					// has. For example, pic_count 3 with two complete URL pairs gives a
					// two-picture project and one report.
					if (projectPictureCount != project.getPictures().size()) {
						report("project picture count dismatch");
					}
					projects.getList().add(project);
					publishProgress(project);
				}
			}
		});
		tags.addTag(1, new XMLTag("case_count") {
			public void onMatchContent(String content) {
				try {
					int count = Integer.parseInt(content);
					projects.setProjectCount(count);
				} catch (NumberFormatException e) {
					// These page totals use the same shared valid flag as the project handlers,
					// and the next onMatchHead resets it.
					valid = false;
					report("!project count");
				}
			}
		});
		tags.addTag(1, new XMLTag("page_pic_count") {
			public void onMatchContent(String content) {
				try {
					int count = Integer.parseInt(content);
					projects.setPictureCount(count);
				} catch (NumberFormatException e) {
					valid = false;
					report("!picture count");
				}
			}
		});
		tags.addTag(2, new XMLTag("id") {
			public void onMatchContent(String content) {
				try {
					int index = Integer.parseInt(content);
					project.setIndex(index);
				} catch (NumberFormatException e) {
					valid = false;
					report("!project index");
				}
			}
		});
		tags.addTag(2, new XMLTag("title") {
			public void onMatchContent(String content) {
				if (content == null) {
					valid = false;
					report("!project name");
				} else
					project.setName(content);
			}
		});
		tags.addTag(2, new XMLTag("accountid") {
			public void onMatchContent(String content) {
				try {
					int index = Integer.parseInt(content);
					project.setAuthorIndex(index);
				} catch (NumberFormatException e) {
					valid = false;
					report("!project author index");
				}
			}
		});
		tags.addTag(2, new XMLTag("author") {
			public void onMatchContent(String content) {
				if (content == null) {
					valid = false;
					report("!project author name");
				} else
					project.setAuthorName(content);
			}
		});
		tags.addTag(2, new XMLTag("description") {
			public void onMatchContent(String content) {
				if (content == null) {
					valid = false;
					report("!project description");
				} else
					project.setDescription(content);
			}
		});
		tags.addTag(2, new XMLTag("classid") {
			public void onMatchContent(String content) {
				try {
					int index = Integer.parseInt(content);
					// ProjectSearchRange.get turns the numeric class id into a range; only a
					// non-numeric or missing value marks the project invalid here.
					project.setSearchRange(ProjectSearchRange.get(index));
				} catch (NumberFormatException e) {
					valid = false;
					report("!project search range index");
				}
			}
		});
		tags.addTag(2, new XMLTag("pic_count") {
			public void onMatchContent(String content) {
				try {
					int count = Integer.parseInt(content);
					projectPictureCount = count;
				} catch (NumberFormatException e) {
					valid = false;
					report("!project picture count");
				}
			}
		});
		// Thumbnail and original URLs form one picture in either order. The first tag of a pair
		// creates the picture, and the second completes it, adds it and clears picture. For
		// example, thumbnail, original, original, thumbnail gives pictures 0 and 1, while a second
		// thumbnail before any original is ignored because normalUrl is still null.
		tags.addTag(2, new XMLTag("thumbnail", false) {
			public void onMatchContent(String content) {
				if (content == null) {
					valid = false;
					report("!picture thumbnail url");
				} else {
					if (picture == null) {
						picture = new ProjectPicture();
						picture.setProject(project);
						// Only one picture is pending at a time, so the list size at creation
						// numbers pictures 0, 1, 2 in the order they complete.
						picture.setIndex(project.getPictures().size());
						picture.setThumbnailUrl(content);
					} else {
						if (picture.getNormalUrl() != null) {
							picture.setThumbnailUrl(content);
							project.getPictures().add(picture);
							picture = null;
						}
					}
				}
			}
		});
		tags.addTag(2, new XMLTag("original", false) {
			public void onMatchContent(String content) {
				if (content == null) {
					valid = false;
					report("!picture original url");
				} else {
					if (picture == null) {
						picture = new ProjectPicture();
						picture.setProject(project);
						picture.setIndex(project.getPictures().size());
						picture.setNormalUrl(content);
					} else {
						// Only a pending picture that has just a thumbnail is completed; a
						// repeated original is dropped.
						if (picture.getThumbnailUrl() != null) {
							picture.setNormalUrl(content);
							project.getPictures().add(picture);
							picture = null;
						}
					}
				}
			}
		});
		return tags;
	}

	@Override
	protected Projects onGetParseResult() {
		return projects;
	}

	@Override
	protected void onPostHandleResponse(HttpResponse response, Projects result) throws Exception {
		// The base handling runs first, and only then is the result stored, keyed by the generator
		// used for this request.
		super.onPostHandleResponse(response, result);
		if (generator.isNeedToBeCached()) {
			cache.put(generator, result);
		}
	}

	public static Cache getCache() {
		return cache;
	}

	public static class FavorateRequestGenerator extends RequestGenerator {
		public FavorateRequestGenerator(ProjectSearchRange range, int projectIndex) {
			// Page 1 and cached, so Cache.getProject(range, index) can find this response by
			// building a generator with the same arguments.
			super(1, true);
			putParam("md", ProjectSearchMode.getFavorateProjectSearchMode().getName());
			// cl is put again after the base constructor's default search range, this time with
			// the chosen range; ptp carries the same index.
			putParam("cl", range.getIndex());
			putParam("ptp", range.getIndex());
			putParam("pid", projectIndex);
		}
	}

	public static class RandomRequestGenerator extends RequestGenerator {
		public RandomRequestGenerator() {
			// Not cached: onPostHandleResponse skips storing random results, so each random
			// request is fetched fresh.
			super(1, false);
			putParam("md", ProjectSearchMode.getRandomProjectSearchMode().getName());
		}
	}

	public static class SuggestRequestGenerator extends RequestGenerator {
		public SuggestRequestGenerator(ProjectType type) {
			this(type, 1);
		}

		public SuggestRequestGenerator(ProjectType type, int pageNo) {
			super(pageNo, true);
			putParam("md", ProjectSearchMode.getSuggestProjectSearchMode().getName());
			putParam("tid", type.getIndex());
		}
	}

	public static class AuthorRequestGenerator extends RequestGenerator {
		public AuthorRequestGenerator(int authorIndex) {
			this(authorIndex, 1);
		}

		public AuthorRequestGenerator(int authorIndex, int pageNo) {
			super(pageNo, true);
			putParam("md", ProjectSearchMode.getAuthorProjectSearchMode().getName());
			putParam("aid", authorIndex);
		}
	}

	public static class DefaultRequestGenerator extends RequestGenerator {
		public DefaultRequestGenerator(String keyword, Area area, City city) {
			this(keyword, area, city, 1);
		}

		public DefaultRequestGenerator(String keyword, Area area, City city, int pageNo) {
			super(pageNo, true);
			putParam("md", ProjectSearchMode.getDefaultProjectSearchMode().getName());
			// An empty or missing keyword is still sent, as an empty kwd parameter.
			if (StringAssistant.isEmpty(keyword)) {
				putParam("kwd", "");
			} else {
				putParam("kwd", keyword);
			}
			// Area and city filters are added only for a non-null value with a positive index, so
			// an index of 0 or below leaves that filter out of the query.
			if (area != null && area.getIndex() > 0) {
				putParam("lo", area.getIndex());
			}
			if (city != null && city.getIndex() > 0) {
				putParam("ct", city.getIndex());
			}
		}
	}

	public static class RequestGenerator extends BaseRequestGenerator {
		private int pageNo;

		private boolean needToBeCached;

		protected RequestGenerator(int pageNo, boolean needToBeCached) {
			// Every mode starts from these shared parameters: the page size from Config, the
			// default order and search range, and the page number. Subclasses then add md and
			// their own filters.
			super(Config.getRemoteUrls().getLoadProjectsUrl());
			putParam("pc", Config.getProjectDisplayCount());
			putParam("od", ProjectOrderStyle.getDefaultProjectOrderStyle().getIndex());
			putParam("cl", ProjectSearchRange.getDefaultProjectSearchRange().getIndex());
			this.pageNo = pageNo;
			putParam("pn", pageNo);
			this.needToBeCached = needToBeCached;
		}

		/**
		 * Copies the page number and cache flag here; the rest of the state comes from the
		 * BaseRequestGenerator copy constructor.
		 */
		public RequestGenerator(RequestGenerator generator) {
			super(generator);
			this.pageNo = generator.pageNo;
			this.needToBeCached = generator.needToBeCached;
		}

		public int getPageNo() {
			return pageNo;
		}

		/**
		 * Updates both the field and the pn parameter, so getPageNo and the request that is sent
		 * agree.
		 */
		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
			putParam("pn", pageNo);
		}

		public boolean isNeedToBeCached() {
			return needToBeCached;
		}

		public void setNeedToBeCached(boolean needToBeCached) {
			this.needToBeCached = needToBeCached;
		}
	}

	public static class Cache extends BaseCache<RequestGenerator, Projects> {
		public Cache() {
			super(Config.getProjectCacheSize());
		}

		/**
		 * Scans every cached page in the map's value order and returns the first project whose
		 * index matches, or null if none does.
		 */
		public Project getProject(int projectIndex) {
			Project project = null;
			for (Cache.Node<RequestGenerator, Projects> node : getMap().values()) {
				Projects projects = node.getData();
				for (Project p : projects.getList()) {
					if (p.getIndex() == projectIndex) {
						project = p;
						break;
					}
				}
				if (project != null) {
					break;
				}
			}
			return project;
		}

		public Project getProject(ProjectSearchRange range, int projectIndex) {
			// Looks up the page that a FavorateRequestGenerator with the same range and index
			// would have cached, and takes its first project. If that page is missing or empty, it
			// falls back to scanning all cached pages.
			FavorateRequestGenerator generator = new FavorateRequestGenerator(range, projectIndex);
			Projects projects = get(generator);
			return projects == null || projects.getList().size() <= 0 ? getProject(projectIndex) : projects.getList().get(0);
		}
	}

	/**
	 * Result of one page: the projects in parse order plus the totals from case_count and
	 * page_pic_count, which stay 0 if those tags never parse.
	 */
	public static class Projects {
		private int projectCount;

		private int pictureCount;

		private List<Project> list;

		public Projects() {
			list = new LinkedList<Project>();
		}

		public List<Project> getList() {
			return list;
		}

		public int getProjectCount() {
			return projectCount;
		}

		public void setProjectCount(int projectCount) {
			this.projectCount = projectCount;
		}

		public int getPictureCount() {
			return pictureCount;
		}

		public void setPictureCount(int pictureCount) {
			this.pictureCount = pictureCount;
		}
	}
}
