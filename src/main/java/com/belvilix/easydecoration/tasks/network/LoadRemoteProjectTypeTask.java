/*
 * Loads project types the same way as the sub-type loader. A GET goes to the configured URL, and
 * each design_lib_type element becomes a ProjectType that onMatchTail keeps and publishes only if
 * its name and id both parsed.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.ProjectType;
import com.belvilix.falselibrary.network.http.HttpRequestGenerator;

public class LoadRemoteProjectTypeTask extends BaseRemoteListXmlTask<ProjectType> {
	private ProjectType projectType;

	/**
	 * Reset to true in onMatchHead for each record; any child handler that fails sets it false, so
	 * that record is not added or published.
	 */
	private boolean valid;

	public LoadRemoteProjectTypeTask() {
		super(new HttpRequestGenerator(Config.getRemoteUrls().getLoadProjectTypeUrl()).generateGetRequest());
	}

	@Override
	protected XMLTags onCreateTags() {
		XMLTags tags = new XMLTags();
		tags.addTag(0, new XMLTag("design_lib_types"));
		tags.addTag(1, new XMLTag("design_lib_type") {
			public void onMatchHead(String match) {
				projectType = new ProjectType();
				valid = true;
			}

			public void onMatchTail(String match) {
				if (valid) {
					getList().add(projectType);
					publishProgress(projectType);
				}
			}
		});
		tags.addTag(2, new XMLTag("name") {
			public void onMatchContent(String content) {
				if (content == null) {
					valid = false;
					report("!projectType name");
				} else
					projectType.setName(content);
			}
		});
		tags.addTag(2, new XMLTag("id") {
			public void onMatchContent(String content) {
				try {
					int index = Integer.parseInt(content);
					projectType.setIndex(index);
				} catch (NumberFormatException e) {
					valid = false;
					report("!projectType index");
				}
			}
		});
		return tags;
	}
}
