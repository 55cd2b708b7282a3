/*
 * Five fixed project search modes (default, author, suggest, random and favorate), each built by
 * init from an integer resource for its index and a string resource for its label. The static
 * getters return these five objects and return null until init has run. A second init call
 * replaces all five with new instances. Unlike ProjectOrderStyle, there is no lookup from an index
 * back to a mode, so callers compare against the getters' results.
 */
package com.belvilix.easydecoration.datas;

import android.content.Context;

import com.belvilix.easydecoration.R;

public class ProjectSearchMode extends BaseIndexNameData {

    private static ProjectSearchMode defaultProjectSearchMode;

    private static ProjectSearchMode authorProjectSearchMode;

    private static ProjectSearchMode suggestProjectSearchMode;

    private static ProjectSearchMode randomProjectSearchMode;

    private static ProjectSearchMode favorateProjectSearchMode;

    public ProjectSearchMode(int index, String name) {
        super(index, name);
    }

    public static ProjectSearchMode getDefaultProjectSearchMode() {
        return defaultProjectSearchMode;
    }

    public static ProjectSearchMode getAuthorProjectSearchMode() {
        return authorProjectSearchMode;
    }

    public static ProjectSearchMode getSuggestProjectSearchMode() {
        return suggestProjectSearchMode;
    }

    public static ProjectSearchMode getRandomProjectSearchMode() {
        return randomProjectSearchMode;
    }

    public static ProjectSearchMode getFavorateProjectSearchMode() {
        return favorateProjectSearchMode;
    }

    /**
     * Only resources are read from the context; nothing keeps the context after init returns.
     */
    public static void init(Context context) {
        defaultProjectSearchMode = new ProjectSearchMode(context.getResources()
                .getInteger(R.integer.project_search_mode_default),
                context.getString(R.string.project_search_mode_default));
        authorProjectSearchMode = new ProjectSearchMode(context.getResources()
                .getInteger(R.integer.project_search_mode_author),
                context.getString(R.string.project_search_mode_author));
        suggestProjectSearchMode = new ProjectSearchMode(context.getResources()
                .getInteger(R.integer.project_search_mode_suggest),
                context.getString(R.string.project_search_mode_suggest));
        randomProjectSearchMode = new ProjectSearchMode(context.getResources()
                .getInteger(R.integer.project_search_mode_random),
                context.getString(R.string.project_search_mode_random));
        favorateProjectSearchMode = new ProjectSearchMode(context.getResources()
                .getInteger(R.integer.project_search_mode_favorate),
                context.getString(R.string.project_search_mode_favorate));
    }
}
