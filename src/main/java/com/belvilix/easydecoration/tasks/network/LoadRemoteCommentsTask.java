/*
 * Loads the comments for a project, picture or author and parses the XML reply into a list of
 * Comment objects. The request comes from a RequestGenerator subclass, which sets the target and
 * id parameters on the comments URL. The callbacks share the comment and valid fields: onMatchHead
 * starts a record, and the account, date, title and content tags fill it. onMatchTail adds the
 * comment only if no field was missing or malformed. After handling, every result list is stored
 * in a static cache keyed by its generator.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Author;
import com.belvilix.easydecoration.datas.BaseCache;
import com.belvilix.easydecoration.datas.BaseRequestGenerator;
import com.belvilix.easydecoration.datas.Comment;
import com.belvilix.easydecoration.datas.Project;
import com.belvilix.falselibrary.network.xml.HttpXmlTagTask;

import java.util.List;

import org.apache.http.HttpResponse;

/**
 * Load Remote Comments Task
 */
public class LoadRemoteCommentsTask extends BaseRemoteListXmlTask<Comment> {
    /**
     * Static, so the cache is shared across instances and reached through getCache().
     */
    private static Cache cache = new Cache();
    private RequestGenerator generator;
    /**
     * The comment being parsed; it is replaced at each record head.
     */
    private Comment comment;
    private boolean valid;

    public LoadRemoteCommentsTask(RequestGenerator generator) {
        super(generator.generateGetRequest());
        this.generator = generator;
    }

    @Override
    protected HttpXmlTagTask.XMLTags onCreateTags() {
        final HttpXmlTagTask.XMLTags tags = new HttpXmlTagTask.XMLTags();
        tags.addTag(0, new HttpXmlTagTask.XMLTag("design_lib_comments"));
        tags.addTag(1, new HttpXmlTagTask.XMLTag("design_lib_comment") {
            @Override
            public void onMatchHead(String content) {
                comment = new Comment();
                valid = true;
            }

            @Override
            public void onMatchTail(String content) {
                if (valid) {
                    getList().add(comment);
                    publishProgress(comment);
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("account_id") {
            @Override
            public void onMatchContent(String content) {
                try {
                    // Null or non-numeric ids both throw NumberFormatException here. For example,
                    // "42" sets author index 42, while an empty tag drops the comment.
                    final int index = Integer.parseInt(content);
                    comment.setAuthorIndex(index);
                } catch (NumberFormatException e) {
                    valid = false;
                    report("!comment author index");
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("account_name") {
            @Override
            public void onMatchContent(String content) {
                if (content == null) {
                    valid = false;
                    report("!comment author name");
                } else {
                    comment.setAuthorName(content);
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("date") {
            @Override
            public void onMatchContent(String content) {
                if (content == null) {
                    valid = false;
                    report("!comment date");
                } else {
                    comment.setDate(content);
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("title") {
            @Override
            public void onMatchContent(String content) {
                if (content == null) {
                    valid = false;
                    report("!comment title");
                } else {
                    comment.setTitle(content);
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("content") {
            @Override
            public void onMatchContent(String content) {
                if (content == null) {
                    valid = false;
                    report("!comment content");
                } else {
                    comment.setContent(content);
                }
            }
        });
        return tags;
    }

    @Override
    protected void onPostHandleResponse(HttpResponse response, List<Comment> result) throws Exception {
        super.onPostHandleResponse(response, result);
        // Unlike the authors task there is no cache flag, so every result is stored under the
        // generator that produced it.
        cache.put(generator, result);
    }

    public static Cache getCache() {
        return cache;
    }

    /**
     * Holds parsed comment lists; the capacity comes from the configuration.
     */
    public static class Cache extends BaseCache<RequestGenerator, List<Comment>> {
        public Cache() {
            super(Config.getCommentCacheSize());
        }
    }

    public static class ProjectRequestGenerator extends RequestGenerator {
        public ProjectRequestGenerator(Project project) {
            // A project whose search range is single-picture is requested with target "pic"; any
            // other project uses target "project". Both use the project index as id.
            if (project.getSearchRange().isSinglePictureProjectSearchRange()) {
                putParam("target", "pic");
            } else {
                putParam("target", "project");
            }
            putParam("id", project.getIndex());
        }

        /**
         * Takes both values as strings, so they are sent exactly as given.
         */
        protected ProjectRequestGenerator(String target, String projectIndexString) {
            putParam("target", target);
            putParam("id", projectIndexString);
        }
    }

    public static class AuthorRequestGenerator extends RequestGenerator {
        public AuthorRequestGenerator(Author author) {
            this(author.getIndex());
        }

        /**
         * Requests comments on an author by index; the String form sends the id exactly as given.
         */
        protected AuthorRequestGenerator(int authorIndex) {
            putParam("target", "author");
            putParam("id", authorIndex);
        }

        protected AuthorRequestGenerator(String authorIndexString) {
            putParam("target", "author");
            putParam("id", authorIndexString);
        }
    }

    public static class RequestGenerator extends BaseRequestGenerator {
        /**
         * Protected, so requests are built only through subclasses, each of which adds its target
         * and id to the comments URL.
         */
        protected RequestGenerator() {
            super(Config.getRemoteUrls().getLoadCommentsUrl());
        }

        protected RequestGenerator(RequestGenerator generator) {
            super(generator);
        }
    }
}
