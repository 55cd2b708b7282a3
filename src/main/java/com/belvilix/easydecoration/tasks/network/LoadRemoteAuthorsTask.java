/*
 * Queries authors from the remote server and parses the XML reply into an Authors result, which
 * holds the author list plus the count tag. A RequestGenerator subclass picks the search mode and
 * parameters and also produces the GET request. The XML callbacks share the author, valid and
 * parseAreaIndex fields: onMatchHead resets them, the field tags fill them, and onMatchTail adds
 * the author. After the response is handled, results from generators flagged for caching go into a
 * static Cache keyed by the generator. Cache can also look up a single author across everything
 * stored.
 */
package com.belvilix.easydecoration.tasks.network;

import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Area;
import com.belvilix.easydecoration.datas.Author;
import com.belvilix.easydecoration.datas.AuthorLevel;
import com.belvilix.easydecoration.datas.AuthorMajor;
import com.belvilix.easydecoration.datas.AuthorSearchMode;
import com.belvilix.easydecoration.datas.BaseCache;
import com.belvilix.easydecoration.datas.BaseRequestGenerator;
import com.belvilix.easydecoration.datas.City;
import com.belvilix.falselibrary.assistants.StringAssistant;
import com.belvilix.falselibrary.network.xml.HttpXmlTagTask;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;

/**
 * Load Remote Authors Task
 */
public class LoadRemoteAuthorsTask extends BaseRemoteXmlTask<Author, LoadRemoteAuthorsTask.Authors> {
    /**
     * Static, so results stored by one task are seen by later lookups through getCache() from any
     * instance.
     */
    private static Cache cache = new Cache();
    private Authors authors = new Authors();
    private RequestGenerator generator;
    /**
     * Area index read from the location tag. It is never stored on the author; it is only compared
     * with the city's area index when the record ends.
     */
    private int parseAreaIndex;
    private Author author;
    private boolean valid;

    public LoadRemoteAuthorsTask(RequestGenerator generator) {
        super(generator.generateGetRequest());
        this.generator = generator;
    }

    @Override
    protected HttpXmlTagTask.XMLTags onCreateTags() {
        final HttpXmlTagTask.XMLTags tags = new HttpXmlTagTask.XMLTags();
        tags.addTag(0, new HttpXmlTagTask.XMLTag("design_lib_authors"));
        tags.addTag(1, new HttpXmlTagTask.XMLTag("design_lib_author") {
            @Override
            public void onMatchHead(String content) {
                author = new Author();
                // -1 means no location has been read yet. A record without a location tag
                // therefore compares -1 with its city's area index at the tail.
                parseAreaIndex = -1;
                valid = true;
            }

            @Override
            public void onMatchTail(String content) {
                // Problems found here are only reported: a record with no resolvable city or with
                // a mismatched area is still added below. For example, location 3 with a city
                // whose area index is 5 reports a mismatch and keeps the author.
                if (valid) {
                    if (author.getCity() == null) {
                        report("author city index illegal");
                    } else if (parseAreaIndex != author.getCity().getAreaIndex()) {
                        report("author area index dismatch city");
                    }
                    authors.getList().add(author);
                    publishProgress(author);
                }
            }
        });
        // Count sits beside the author records rather than inside one. A bad value clears the
        // shared valid flag, which the next record's onMatchHead sets again.
        tags.addTag(1, new HttpXmlTagTask.XMLTag("count") {
            @Override
            public void onMatchContent(String content) {
                try {
                    final int count = Integer.parseInt(content);
                    authors.setAuthorCount(count);
                } catch (NumberFormatException e) {
                    valid = false;
                    report("!author count");
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("id") {
            @Override
            public void onMatchContent(String content) {
                try {
                    final int index = Integer.parseInt(content);
                    author.setIndex(index);
                } catch (NumberFormatException e) {
                    valid = false;
                    report("!author index");
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("name") {
            @Override
            public void onMatchContent(String content) {
                if (content == null) {
                    valid = false;
                    report("!author name");
                } else {
                    author.setName(content);
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("location") {
            @Override
            public void onMatchContent(String content) {
                try {
                    final int index = Integer.parseInt(content);
                    parseAreaIndex = index;
                } catch (NumberFormatException e) {
                    valid = false;
                    report("!author location");
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("city") {
            @Override
            public void onMatchContent(String content) {
                try {
                    final int index = Integer.parseInt(content);
                    author.setCityIndex(index);
                } catch (NumberFormatException e) {
                    valid = false;
                    report("!author city");
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("major") {
            @Override
            public void onMatchContent(String content) {
                try {
                    int index = Integer.parseInt(content);
                    // The received value is shifted down by 100 before it is stored, so "103"
                    // becomes major index 3 and "100" becomes 0.
                    index -= 100;
                    author.setMajorIndex(index);
                } catch (NumberFormatException e) {
                    valid = false;
                    report("!author major");
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("photo") {
            @Override
            public void onMatchContent(String content) {
                if (content == null) {
                    valid = false;
                    report("!author photo");
                } else {
                    author.setPortraitUrl(content);
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("description") {
            @Override
            public void onMatchContent(String content) {
                if (content == null) {
                    valid = false;
                    report("!author description");
                } else {
                    author.setDescription(content);
                }
            }
        });
        tags.addTag(2, new HttpXmlTagTask.XMLTag("level") {
            @Override
            public void onMatchContent(String content) {
                try {
                    final int index = Integer.parseInt(content);
                    author.setLevelIndex(index);
                } catch (NumberFormatException e) {
                    valid = false;
                    report("!author level");
                }
            }
        });
        return tags;
    }

    @Override
    protected Authors onGetParseResult() {
        return authors;
    }

    @Override
    protected void onPostHandleResponse(HttpResponse response, Authors result) throws Exception {
        super.onPostHandleResponse(response, result);
        // Only generators built with the cache flag set are stored. RandomRequestGenerator is
        // built with it off, so its results never enter the cache.
        if (generator.isNeedToBeCached()) {
            cache.put(generator, result);
        }
    }

    public static Cache getCache() {
        return cache;
    }

    public static class Cache extends BaseCache<RequestGenerator, Authors> {
        public Cache() {
            super(Config.getAuthorCacheSize());
        }

        @Override
        public Authors get(RequestGenerator key) {
            // Logs each lookup to standard output using the key's toString, which prints the URL
            // and parameters.
            System.out.printf("get %s\n", key);
            return super.get(key);
        }

        @Override
        public void put(RequestGenerator key, Authors data) {
            // Logs the first author's name, or null for an empty list, before storing.
            System.out.printf("put %s %s\n", key,
                    data.getList().isEmpty() ? null : data.getList().get(0).getName());
            super.put(key, data);
        }

        /**
         * First tries the entry stored under a FavorateRequestGenerator key for this author and
         * takes its first author. Otherwise it scans every cached Authors list for an author with
         * a matching index and returns the first hit, or null if nothing cached matches.
         */
        public Author getAuthor(int authorIndex) {
            final FavorateRequestGenerator generator = new FavorateRequestGenerator(authorIndex);
            final Authors authors = get(generator);
            if (authors != null && authors.getList().size() > 0) {
                return authors.getList().get(0);
            } else {
                for (com.belvilix.falselibrary.performance.cache.Cache.Node<RequestGenerator, Authors> node : getMap()
                        .values()) {
                    final Authors nodeAuthors = node.getData();
                    for (Author author : nodeAuthors.getList()) {
                        if (author.getIndex() == authorIndex) {
                            return author;
                        }
                    }
                }
            }
            return null;
        }
    }

    public static class Authors {
        /**
         * Value of the count tag as received, kept apart from the list, so it need not equal the
         * list size.
         */
        private int authorCount;
        private List<Author> list;

        {
            list = new LinkedList<>();
        }

        public List<Author> getList() {
            return list;
        }

        public int getAuthorCount() {
            return authorCount;
        }

        public void setAuthorCount(int authorCount) {
            this.authorCount = authorCount;
        }
    }

    public static class FavorateRequestGenerator extends RequestGenerator {
        public FavorateRequestGenerator(int authorIndex) {
            // Page 1 with caching on; md carries the search mode and aid the author index.
            super(1, true);
            putParam("md", AuthorSearchMode.getFavorateAuthorSearchMode().getName());
            putParam("aid", authorIndex);
        }
    }

    public static class RandomRequestGenerator extends RequestGenerator {
        public RandomRequestGenerator() {
            // Built with caching off, so onPostHandleResponse never stores its results.
            super(1, false);
            putParam("md", AuthorSearchMode.getRandomAuthorSearchMode().getName());
        }
    }

    public static class SuggestRequestGenerator extends RequestGenerator {
        public SuggestRequestGenerator() {
            this(1);
        }

        public SuggestRequestGenerator(int pageNo) {
            super(pageNo, true);
            putParam("md", AuthorSearchMode.getSuggestAuthorSearchMode().getName());
        }
    }

    public static class DefaultRequestGenerator extends RequestGenerator {
        /**
         * Starts on page 1; the six-argument form sets any page.
         */
        public DefaultRequestGenerator(
                AuthorMajor major, Area area, City city, String searchKey, AuthorLevel level) {
            this(major, area, city, searchKey, level, 1);
        }

        public DefaultRequestGenerator(
                AuthorMajor major, Area area, City city, String searchKey, AuthorLevel level, int pageNo) {
            super(pageNo, true);
            putParam("md", AuthorSearchMode.getDefaultAuthorSearchMode().getName());
            // Area and city are sent only when their index is above 0, but major and level are
            // sent for index 0 as well. For example, an area with index 0 adds no lo parameter,
            // while a major with index 0 adds mb=0. Null arguments are left out.
            if (area != null && area.getIndex() > 0) {
                putParam("lo", area.getIndex());
            }
            if (city != null && city.getIndex() > 0) {
                putParam("ct", city.getIndex());
            }
            if (major != null && major.getIndex() >= 0) {
                putParam("mb", major.getIndex());
            }
            if (level != null && level.getIndex() >= 0) {
                putParam("cid", level.getIndex());
            }
            // kwd is always present and is sent as an empty string when the search key is empty.
            if (StringAssistant.isEmpty(searchKey)) {
                putParam("kwd", "");
            } else {
                putParam("kwd", searchKey);
            }
        }
    }

    /**
     * Base for every author query: the request goes to the authors URL with the configured
     * per-page count as pc and the page number as pn. The pageNo field mirrors the pn parameter.
     */
    public static class RequestGenerator extends BaseRequestGenerator {
        private int pageNo;
        private boolean needToBeCached;

        protected RequestGenerator(int pageNo, boolean needToBeCached) {
            super(Config.getRemoteUrls().getLoadAuthorsUrl());
            putParam("pc", Config.getAuthorDisplayCount());
            this.pageNo = pageNo;
            putParam("pn", pageNo);
            this.needToBeCached = needToBeCached;
        }

        /**
         * Copies the base request state along with the page number and the cache flag.
         */
        public RequestGenerator(RequestGenerator generator) {
            super(generator);
            pageNo = generator.pageNo;
            needToBeCached = generator.needToBeCached;
        }

        public int getPageNo() {
            return pageNo;
        }

        /**
         * Updates the field and the pn parameter together so that getPageNo matches the request
         * that is sent.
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

        @Override
        public String toString() {
            // Used by the logging in Cache.get and Cache.put.
            return String.format("%s %s", getUrl(), getParams());
        }
    }
}
