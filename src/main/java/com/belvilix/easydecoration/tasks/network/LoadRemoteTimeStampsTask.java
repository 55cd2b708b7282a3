/*
 * Fetches a set of remote timestamps with a GET request to the configured URL and parses the XML
 * reply into one TimeStamps object. onCreateTags registers a root tag and nine child tags. Each
 * child callback copies its text into the shared timeStamps field, or reports the value as missing
 * when the content is null, and then publishes one progress step. onGetParseResult returns that
 * same instance, so it holds complete data only after the tag callbacks have run.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.TimeStamps;
import com.belvilix.falselibrary.network.http.HttpRequestGenerator;
import com.belvilix.falselibrary.network.xml.HttpXmlTagTask;

public class LoadRemoteTimeStampsTask extends BaseRemoteStepXmlTask<TimeStamps> {

  /**
   * Filled in place by the tag callbacks; any field that receives no content keeps its TimeStamps
   * default.
   */
  private TimeStamps timeStamps = new TimeStamps();

  public LoadRemoteTimeStampsTask() {
    // The 9 equals the number of level-1 tags added in onCreateTags, and each of those calls
    // publishProgress once.
    super(new HttpRequestGenerator(Config.getRemoteUrls().getLoadTimeStampsUrl())
        .generateGetRequest(), 9);
  }

  @Override
  protected HttpXmlTagTask.XMLTags onCreateTags() {
    HttpXmlTagTask.XMLTags tags = new HttpXmlTagTask.XMLTags();

    // Root tag at level 0, registered without an onMatchContent override, so it adds no progress
    // step of its own.
    tags.addTag(0, new HttpXmlTagTask.XMLTag("design_lib_timestamp"));

    tags.addTag(1, new HttpXmlTagTask.XMLTag("design_lib_info") {
      @Override
      public void onMatchContent(String content) {
        // Null content counts as a missing value: report records it with a "!"-prefixed message,
        // and progress is still published so the step count reaches nine either way.
        if (content == null) {
          report("!about info timestamp");
        } else {
          timeStamps.setAboutInfoTimeStamp(content);
        }
        publishProgress();
      }
    });

    tags.addTag(1, new HttpXmlTagTask.XMLTag("design_lib_images") {
      @Override
      public void onMatchContent(String content) {
        if (content == null) {
          report("!splash images timestamp");
        } else {
          timeStamps.setSplashImagesTimeStamp(content);
        }
        publishProgress();
      }
    });

    tags.addTag(1, new HttpXmlTagTask.XMLTag("design_lib_ads") {
      @Override
      public void onMatchContent(String content) {
        if (content == null) {
          report("!advertise timestamp");
        } else {
          timeStamps.setAdvertisementTimeStamp(content);
        }
        publishProgress();
      }
    });

    // Tag names and setter names don't line up one-to-one: "design_lib_locations" feeds the area
    // timestamp, "design_lib_tags" the project sub type, "design_lib_jobs" the author type and
    // "design_lib_levels" the author level.
    tags.addTag(1, new HttpXmlTagTask.XMLTag("design_lib_locations") {
      @Override
      public void onMatchContent(String content) {
        if (content == null) {
          report("!area timestamp");
        } else {
          timeStamps.setAreaTimeStamp(content);
        }
        publishProgress();
      }
    });

    tags.addTag(1, new HttpXmlTagTask.XMLTag("design_lib_cities") {
      @Override
      public void onMatchContent(String content) {
        if (content == null) {
          report("!city timestamp");
        } else {
          timeStamps.setCityTimeStamp(content);
        }
        publishProgress();
      }
    });

    tags.addTag(1, new HttpXmlTagTask.XMLTag("design_lib_types") {
      @Override
      public void onMatchContent(String content) {
        if (content == null) {
          report("!project type timestamp");
        } else {
          timeStamps.setProjectTypeTimeStamp(content);
        }
        publishProgress();
      }
    });

    tags.addTag(1, new HttpXmlTagTask.XMLTag("design_lib_tags") {
      @Override
      public void onMatchContent(String content) {
        if (content == null) {
          report("!project sub type timestamp");
        } else {
          timeStamps.setProjectSubTypeTimeStamp(content);
        }
        publishProgress();
      }
    });

    tags.addTag(1, new HttpXmlTagTask.XMLTag("design_lib_jobs") {
      @Override
      public void onMatchContent(String content) {
        if (content == null) {
          report("!author type timestamp");
        } else {
          timeStamps.setAuthorTypeTimeStamp(content);
        }
        publishProgress();
      }
    });

    tags.addTag(1, new HttpXmlTagTask.XMLTag("design_lib_levels") {
      @Override
      public void onMatchContent(String content) {
        if (content == null) {
          report("!author level timestamp");
        } else {
          timeStamps.setAuthorLevelTimeStamp(content);
        }
        publishProgress();
      }
    });

    return tags;
  }

  /**
   * Returns the shared field itself, which the callbacks above have already filled.
   */
  @Override
  protected TimeStamps onGetParseResult() {
    return timeStamps;
  }

}
