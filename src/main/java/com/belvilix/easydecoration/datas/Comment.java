/*
 * Carries one comment's author index and name, its date string, its title and its content, and
 * adds no encoding of its own; the author index and the title have setters only, so only the
 * author name, date and content are read back here.
 */
package com.belvilix.easydecoration.datas;

/**
 * A published comment; the date is the server's, as yyyy-MM-dd HH:mm and more.
 */
public class Comment extends BaseData {

    private int authorIndex;

    private String authorName;

    private String date;

    private String title;

    private String content;

    public void setAuthorIndex(int authorIndex) {
        this.authorIndex = authorIndex;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
