/*
 * Posts a comment on a project, a single picture or an author, and parses the XML reply's signal
 * and cause into a RemoteResponse. The caller picks one of the two generator subclasses, whose
 * params become the POST body and stay reachable through the generator field. After the response
 * is handled, a "200" signal makes the task rebuild the matching LoadRemoteCommentsTask generator
 * from the same params and remove it from that task's cache, dropping the cached comment list for
 * that target.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Author;
import com.belvilix.easydecoration.datas.BaseRemoteResponseData;
import com.belvilix.easydecoration.datas.BaseRequestGenerator;
import com.belvilix.easydecoration.datas.Project;
import com.belvilix.falselibrary.network.xml.HttpXmlTagTask;

import org.apache.http.HttpResponse;

public class SaveRemoteCommentTask extends BaseRemoteStepXmlTask<SaveRemoteCommentTask.RemoteResponse> {
  @Override
  protected void onPostHandleResponse(HttpResponse response, RemoteResponse result) throws Exception {
    super.onPostHandleResponse(response, result);

    // Only a "200" signal touches the cache; any other signal leaves the cached comments as they
    // are.
    if(result.getSignal().equals("200")){
      String toId;
      // The comment cache is keyed by load generators, so an equivalent key is rebuilt from the
      // posted params: author comments need only toid, while project and picture comments need
      // both target and toid.
      if(generator instanceof AuthorRequestGenerator){
        toId = generator.getParam("toid");
        LoadRemoteCommentsTask.AuthorRequestGenerator loadGenerator = new LoadRemoteCommentsTask.AuthorRequestGenerator(toId);
        LoadRemoteCommentsTask.getCache().remove(loadGenerator);
      }else if(generator instanceof ProjectRequestGenerator){
        String target = generator.getParam("target");
        toId = generator.getParam("toid");
        LoadRemoteCommentsTask.ProjectRequestGenerator loadGenerator = new LoadRemoteCommentsTask.ProjectRequestGenerator(target, toId);
        LoadRemoteCommentsTask.getCache().remove(loadGenerator);
      }else{
        assert false;
      }
    }
  }

  /**
   * Filled by the signal and cause callbacks and returned as the parse result.
   */
  private RemoteResponse response = new RemoteResponse();
  /**
   * Kept so onPostHandleResponse can read back the params that were posted.
   */
  private RequestGenerator generator;

  public SaveRemoteCommentTask(RequestGenerator generator) {
    // Two progress steps, one each for the signal and cause tags.
    super(generator.generatePostRequest(), 2);
    this.generator = generator;
  }

  @Override
  protected HttpXmlTagTask.XMLTags onCreateTags() {
    HttpXmlTagTask.XMLTags tags = new HttpXmlTagTask.XMLTags();

    tags.addTag(0, new HttpXmlTagTask.XMLTag("design_lib_comments_pub"));

    tags.addTag(1, new HttpXmlTagTask.XMLTag("signal") {
      @Override
      public void onMatchContent(String content) {
        // A null signal or cause is reported as missing, and progress is still published.
        if (content == null) {
          report("!response signal");
        } else {
          response.setSignal(content);
        }
        publishProgress();
      }
    });

    tags.addTag(1, new HttpXmlTagTask.XMLTag("cause") {
      @Override
      public void onMatchContent(String content) {
        if (content == null) {
          report("!response cause");
        } else {
          response.setCause(content);
        }
        publishProgress();
      }
    });

    return tags;
  }

  @Override
  protected RemoteResponse onGetParseResult() {
    return response;
  }

  public static class RemoteResponse extends BaseRemoteResponseData {

  }

  public static class RequestGenerator extends BaseRequestGenerator {
    /**
     * Protected, so only the subclasses create it, each adding its own params for the shared
     * save-comment URL.
     */
    protected RequestGenerator() {
      super(Config.getRemoteUrls().getSaveCommentUrl());
    }
  }

  public static class ProjectRequestGenerator extends RequestGenerator {
    public ProjectRequestGenerator(Project project, String title, String content, int accountIndex) {
      // The target becomes "pic" for the single-picture search range and "project" otherwise; the
      // same value is used later to rebuild the cache key.
      if(project.getSearchRange().isSinglePictureProjectSearchRange()){
        putParam("target", "pic");
      }else{
        putParam("target", "project");
      }
      putParam("toid", project.getIndex());
      putParam("title", title);
      putParam("content", content);
      putParam("fromid", accountIndex);
    }
  }

  public static class AuthorRequestGenerator extends RequestGenerator {
    /**
     * Author comments carry no title param.
     */
    public AuthorRequestGenerator(Author author, String content, int accountIndex) {
      putParam("target", "author");
      putParam("toid", author.getIndex());
      putParam("content", content);
      putParam("fromid", accountIndex);
    }
  }
}
