/*
 * Three fixed search ranges (all, single picture, multiple picture) are kept as shared instances,
 * and each one's index and name come from app resources in init. get maps a stored index back to
 * one of these instances. The default range is kept as an index in Persistence and is saved as
 * soon as it changes. init must run before get, the getters or the is-checks are used, because
 * they all read the shared instances.
 */
package com.belvilix.easydecoration.datas;

import android.content.Context;

import com.belvilix.easydecoration.R;

public class ProjectSearchRange extends BaseIndexNameData
{
    public ProjectSearchRange(int index, String name) {super(index, name);}

    private static ProjectSearchRange allProjectSearchRange;
    private static ProjectSearchRange singlePictureProjectSearchRange;
    private static ProjectSearchRange multiplePictureProjectSearchRange;

    /**
     * The checks compare indices, not instances, so any range built with the same index also
     * matches.
     */
    public boolean isAllProjectSearchRange() {return getIndex() == allProjectSearchRange.getIndex();}
    public boolean isSinglePictureProjectSearchRange() {return getIndex() == singlePictureProjectSearchRange.getIndex();}
    public boolean isMultiplePictureProjectSearchRange() {return getIndex() == multiplePictureProjectSearchRange.getIndex();}

    public static ProjectSearchRange getAllProjectSearchRange() {return allProjectSearchRange;}
    public static ProjectSearchRange getSinglePictureProjectSearchRange() {return singlePictureProjectSearchRange;}
    public static ProjectSearchRange getMultiplePictureProjectSearchRange() {return multiplePictureProjectSearchRange;}

    /**
     * Resolves the stored index through get, so an index that matches neither picture range yields
     * the all range.
     */
    public static ProjectSearchRange getDefaultProjectSearchRange() {return get(Persistence.getInstance().getDefaultProjectSearchRangeIndex());}
    public static void setDefaultProjectSearchRange(ProjectSearchRange range, Context context)
    {
        setDefaultProjectSearchRangeIndex(range.getIndex(), context);
    }

    /**
     * Updates the in-memory setting first and then writes the persistence through the context
     * straight away.
     */
    public static void setDefaultProjectSearchRangeIndex(int index, Context context)
    {
        Persistence.getInstance().setDefaultProjectSearchRangeIndex(index);
        Persistence.savePersistence(context);
    }

    /**
     * Any index that is neither the single nor the multiple picture index falls back to the all
     * range. For example, an index that no resource defines returns allProjectSearchRange.
     */
    public static ProjectSearchRange get(int index)
    {
        return index == singlePictureProjectSearchRange.getIndex()
            ? singlePictureProjectSearchRange
            : index == multiplePictureProjectSearchRange.getIndex()
            ? multiplePictureProjectSearchRange
            : allProjectSearchRange;
    }

    /**
     * Replaces all three shared instances each time it runs, and references taken earlier keep the
     * old objects.
     */
    public static void init(Context context)
    {
        allProjectSearchRange = new ProjectSearchRange(context.getResources().getInteger(R.integer.project_search_range_all), context.getString(R.string.project_search_range_all));
        singlePictureProjectSearchRange = new ProjectSearchRange(context.getResources().getInteger(R.integer.project_search_range_single_picture), context.getString(R.string.project_search_range_single_picture));
        multiplePictureProjectSearchRange = new ProjectSearchRange(context.getResources().getInteger(R.integer.project_search_range_multiple_picture), context.getString(R.string.project_search_range_multiple_picture));
    }
}
