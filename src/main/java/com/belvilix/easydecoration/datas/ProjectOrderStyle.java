/*
 * Three fixed project order styles (by upload time, by correlation and by view count) built from
 * resources by init, plus a default kept as an index in Persistence. get maps an index back to one
 * of the three, and the setters store a new default index and save Persistence. init must run
 * before get, before getDefaultProjectOrderStyle and before any Persistence is constructed, since
 * each of them reads these fields.
 */
package com.belvilix.easydecoration.datas;

import android.content.Context;

import com.belvilix.easydecoration.R;

public class ProjectOrderStyle extends BaseIndexNameData {

    private static ProjectOrderStyle byUploadTimeProjectOrderStyle;

    private static ProjectOrderStyle byCorrelationProjectOrderStyle;

    private static ProjectOrderStyle byViewCountProjectOrderStyle;

    public ProjectOrderStyle(int index, String name) {
        super(index, name);
    }

    public static ProjectOrderStyle getByUploadTimeProjectOrderStyle() {
        return byUploadTimeProjectOrderStyle;
    }

    public static ProjectOrderStyle getByCorrelationProjectOrderStyle() {
        return byCorrelationProjectOrderStyle;
    }

    public static ProjectOrderStyle getByViewCountProjectOrderStyle() {
        return byViewCountProjectOrderStyle;
    }

    public static ProjectOrderStyle getDefaultProjectOrderStyle() {
        // Passes the stored index through get, so an index that matches no style still yields the
        // upload-time style.
        return get(Persistence.getInstance().getDefaultProjectOrderStyleIndex());
    }

    public static void setDefaultProjectOrderStyle(ProjectOrderStyle defaultProjectOrderStyle, Context context) {
        setDefaultProjectOrderStyleIndex(defaultProjectOrderStyle.getIndex(), context);
    }

    /**
     * Writes to the shared Persistence instance and saves it at once, so each change starts one
     * save task.
     */
    public static void setDefaultProjectOrderStyleIndex(int index, Context context) {
        Persistence.getInstance().setDefaultProjectOrderStyleIndex(index);
        Persistence.savePersistence(context);
    }

    /**
     * Checks correlation, then view count, and returns upload time for any other index. If the
     * resources gave upload time 0, correlation 1 and view count 2, get(1) returns correlation and
     * get(7) returns upload time. If two resources share an index, correlation wins.
     */
    public static ProjectOrderStyle get(int index) {
        return index == byCorrelationProjectOrderStyle.getIndex() ? byCorrelationProjectOrderStyle :
                (index == byViewCountProjectOrderStyle.getIndex() ? byViewCountProjectOrderStyle : byUploadTimeProjectOrderStyle);
    }

    public static void init(Context context) {
        byUploadTimeProjectOrderStyle = new ProjectOrderStyle(context.getResources()
                .getInteger(R.integer.project_order_style_by_upload_time),
                context.getString(R.string.project_order_style_by_upload_time));
        byCorrelationProjectOrderStyle = new ProjectOrderStyle(context.getResources()
                .getInteger(R.integer.project_order_style_by_correlation),
                context.getString(R.string.project_order_style_by_correlation));
        byViewCountProjectOrderStyle = new ProjectOrderStyle(context.getResources()
                .getInteger(R.integer.project_order_style_by_view_count),
                context.getString(R.string.project_order_style_by_view_count));
    }
}
