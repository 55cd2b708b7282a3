/*
 * Four fixed author search modes (default, suggest, random and favorate), built from resources and
 * exposed through static getters. Each mode takes its index from an integer resource and its label
 * from a string resource of the same name, so the numbering is set in resources, not here. init
 * must run with a Context before any getter is used; until then every getter returns null. Calling
 * init again replaces all four with new objects.
 */
package com.belvilix.easydecoration.datas;

import android.content.Context;

import com.belvilix.easydecoration.R;

public class AuthorSearchMode extends BaseIndexNameData {

    private static AuthorSearchMode defaultAuthorSearchMode;

    private static AuthorSearchMode suggestAuthorSearchMode;

    private static AuthorSearchMode randomAuthorSearchMode;

    private static AuthorSearchMode favorateAuthorSearchMode;

    public AuthorSearchMode(int index, String name) {
        super(index, name);
    }

    public static AuthorSearchMode getDefaultAuthorSearchMode() {
        return defaultAuthorSearchMode;
    }

    public static AuthorSearchMode getSuggestAuthorSearchMode() {
        return suggestAuthorSearchMode;
    }

    public static AuthorSearchMode getRandomAuthorSearchMode() {
        return randomAuthorSearchMode;
    }

    public static AuthorSearchMode getFavorateAuthorSearchMode() {
        return favorateAuthorSearchMode;
    }

    /**
     * The context is used only to read resources during this call; no reference to it is kept.
     */
    public static void init(Context context) {
        defaultAuthorSearchMode = new AuthorSearchMode(context.getResources()
                .getInteger(R.integer.author_search_mode_default),
                context.getString(R.string.author_search_mode_default));
        suggestAuthorSearchMode = new AuthorSearchMode(context.getResources()
                .getInteger(R.integer.author_search_mode_suggest),
                context.getString(R.string.author_search_mode_suggest));
        randomAuthorSearchMode = new AuthorSearchMode(context.getResources()
                .getInteger(R.integer.author_search_mode_random), context.getString(R.string.author_search_mode_random));
        favorateAuthorSearchMode = new AuthorSearchMode(context.getResources()
                .getInteger(R.integer.author_search_mode_favorate),
                context.getString(R.string.author_search_mode_favorate));
    }
}
