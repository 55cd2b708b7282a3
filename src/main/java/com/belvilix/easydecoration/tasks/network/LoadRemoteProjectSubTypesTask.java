/*
 * Fetches the project sub-type list with a GET request built from the configured URL and turns
 * each design_lib_tag element into a ProjectSubType. The handlers from onCreateTags share the
 * projectSubType and valid fields. onMatchHead starts a fresh object, the child handlers fill it
 * or clear valid, and onMatchTail adds it to the list and publishes it only if valid is still
 * true.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.ProjectSubType;
import com.belvilix.falselibrary.network.http.HttpRequestGenerator;

public class LoadRemoteProjectSubTypesTask extends BaseRemoteListXmlTask<ProjectSubType> {
	private ProjectSubType projectSubType;

	private boolean valid;

	public LoadRemoteProjectSubTypesTask() {
		super(new HttpRequestGenerator(Config.getRemoteUrls().getLoadProjectSubTypesUrl()).generateGetRequest());
	}

	@Override
	protected XMLTags onCreateTags() {
		XMLTags tags = new XMLTags();
		tags.addTag(0, new XMLTag("design_lib_tags"));
		tags.addTag(1, new XMLTag("design_lib_tag") {
			public void onMatchHead(String match) {
				projectSubType = new ProjectSubType();
				valid = true;
			}

			public void onMatchTail(String match) {
				if (valid) {
					getList().add(projectSubType);
					publishProgress(projectSubType);
				}
			}
		});
		tags.addTag(2, new XMLTag("name") {
			public void onMatchContent(String content) {
				if (content == null) {
					valid = false;
					report("!projectSubType name");
				} else
					projectSubType.setName(content);
			}
		});
		tags.addTag(2, new XMLTag("id") {
			public void onMatchContent(String content) {
				try {
					// A missing id arrives as null, and Integer.parseInt(null) also throws
					// NumberFormatException, so the record is dropped rather than kept with a
					// default index.
					int index = Integer.parseInt(content);
					projectSubType.setIndex(index);
				} catch (NumberFormatException e) {
					valid = false;
					report("!projectSubType index");
				}
			}
		});
		tags.addTag(2, new XMLTag("typeid") {
			public void onMatchContent(String content) {
				try {
					int index = Integer.parseInt(content);
					projectSubType.setProjectTypeIndex(index);
				} catch (NumberFormatException e) {
					valid = false;
					report("!projectSubType project type index");
				}
			}
		});
		return tags;
	}
}
