/*
 * Fetches the author-type list with a GET request to the configured URL and parses the XML reply
 * into AuthorType objects. The tag tree built in onCreateTags drives the parse. Each
 * design_lib_job record starts with onMatchHead, which creates a fresh object and sets the valid
 * flag. Its name and id children then fill that object. onMatchTail appends it to the list and
 * publishes it only if no field failed. The authorType and valid fields are the state these
 * callbacks share, so the field handlers depend on a record head having run first.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.AuthorType;
import com.belvilix.falselibrary.network.http.HttpRequestGenerator;
import com.belvilix.falselibrary.network.xml.HttpXmlTagTask;

/**
 * Load Remote Author-Type Task
 */
public class LoadRemoteAuthorTypeTask extends BaseRemoteListXmlTask<AuthorType> {
    private AuthorType authorType;
    private boolean valid;

    public LoadRemoteAuthorTypeTask() {
        super(new HttpRequestGenerator(Config.getRemoteUrls().getLoadAuthorTypeUrl()).generateGetRequest());
    }

    @Override
    protected HttpXmlTagTask.XMLTags onCreateTags() {
        final HttpXmlTagTask.XMLTags tags = new HttpXmlTagTask.XMLTags();
        tags.addTag(0, new HttpXmlTagTask.XMLTag("design_lib_jobs"));
        tags.addTag(1, new HttpXmlTagTask.XMLTag("design_lib_job") {
            @Override
            public void onMatchHead(String content) {
                authorType = new AuthorType();
                valid = true;
            }

            @Override
            public void onMatchTail(String content) {
                if (valid) {
                    getList().add(authorType);
                    publishProgress(authorType);
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("name") {
            @Override
            public void onMatchContent(String content) {
                if (content == null) {
                    valid = false;
                    report("!authorType name");
                } else {
                    authorType.setName(content);
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("id") {
            @Override
            public void onMatchContent(String content) {
                try {
                    // A missing id arrives as null, which parseInt also rejects with
                    // NumberFormatException. So "7" sets index 7, while null or "x" marks the
                    // record invalid and it is dropped at the tail.
                    final int index = Integer.parseInt(content);
                    authorType.setIndex(index);
                } catch (NumberFormatException e) {
                    valid = false;
                    report("!authorType index");
                }
            }
        });
        return tags;
    }
}
