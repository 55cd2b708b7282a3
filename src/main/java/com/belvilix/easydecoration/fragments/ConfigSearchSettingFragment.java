/*
 * Settings screen for the default project order and search range. Each option button carries its
 * value object as a tag, and each set of three buttons goes into its own group. The button whose
 * tag matches the stored default is checked before the listener is attached, so restoring the
 * state writes nothing. Later changes cast the tag of the button passed to the listener back to
 * its type and store it as the new default with the activity.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.ProjectOrderStyle;
import com.belvilix.easydecoration.datas.ProjectSearchRange;
import com.belvilix.falselibrary.widget.AdvancedToggleButton;
import com.belvilix.falselibrary.widget.AdvancedToggleButtonGroup;

public class ConfigSearchSettingFragment extends BaseTabFragment {

    /**
     * Both groups are created once in onCreate and refilled each time a view is created; each
     * holds three buttons.
     */
    private AdvancedToggleButtonGroup projectOrderStyleGroup;
    private AdvancedToggleButtonGroup projectSearchRangeGroup;

    @Override
    protected int onGetLayout() {
        return R.layout.fragment_config_search_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectOrderStyleGroup = new AdvancedToggleButtonGroup();
        projectSearchRangeGroup = new AdvancedToggleButtonGroup();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdvancedToggleButton projectOrderStyleByUploadTimeButton = (AdvancedToggleButton) view.findViewById(R.id.project_order_style_by_upload_time_button);
        // The tag is what later ties a checked button back to its order style, both for restoring
        // and for saving.
        projectOrderStyleByUploadTimeButton.setTag(ProjectOrderStyle.getByUploadTimeProjectOrderStyle());
        AdvancedToggleButton projectOrderStyleByCorrelationButton = (AdvancedToggleButton) view.findViewById(R.id.project_order_style_by_correlation_button);
        projectOrderStyleByCorrelationButton.setTag(ProjectOrderStyle.getByCorrelationProjectOrderStyle());
        AdvancedToggleButton projectOrderStyleByViewCountButton = (AdvancedToggleButton) view.findViewById(R.id.project_order_style_by_view_count_button);
        projectOrderStyleByViewCountButton.setTag(ProjectOrderStyle.getByViewCountProjectOrderStyle());

        // Emptied first because the group outlives earlier views, and re-adding would otherwise
        // also keep their buttons.
        projectOrderStyleGroup.clear();
        projectOrderStyleGroup.add(projectOrderStyleByUploadTimeButton);
        projectOrderStyleGroup.add(projectOrderStyleByCorrelationButton);
        projectOrderStyleGroup.add(projectOrderStyleByViewCountButton);
        // Restores the saved order style by tag, before any listener exists, so this step does not
        // save anything.
        projectOrderStyleGroup.setCheckedByTag(ProjectOrderStyle.getDefaultProjectOrderStyle());
        projectOrderStyleGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener does not test isChecked, so the tag of whatever button it receives
                // is stored; the cast holds because every button in this group was tagged with a
                // ProjectOrderStyle above.
                ProjectOrderStyle value = (ProjectOrderStyle) buttonView.getTag();
                ProjectOrderStyle.setDefaultProjectOrderStyle(value, getActivity());
            }
        });


        AdvancedToggleButton projectSearchRangeAllButton = (AdvancedToggleButton) view.findViewById(R.id.project_search_range_all_button);
        projectSearchRangeAllButton.setTag(ProjectSearchRange.getAllProjectSearchRange());
        AdvancedToggleButton projectSearchRangeSinglePictureButton = (AdvancedToggleButton) view.findViewById(R.id.project_search_range_single_picture_button);
        projectSearchRangeSinglePictureButton.setTag(ProjectSearchRange.getSinglePictureProjectSearchRange());
        AdvancedToggleButton projectSearchRangeMultiplePictureButton = (AdvancedToggleButton) view.findViewById(R.id.project_search_range_multiple_picture_button);
        projectSearchRangeMultiplePictureButton.setTag(ProjectSearchRange.getMultiplePictureProjectSearchRange());

        projectSearchRangeGroup.clear();
        projectSearchRangeGroup.add(projectSearchRangeAllButton);
        projectSearchRangeGroup.add(projectSearchRangeSinglePictureButton);
        projectSearchRangeGroup.add(projectSearchRangeMultiplePictureButton);

        // Same order as for the order-style group: fill, restore by tag, then listen, so the
        // restore is not saved back.
        projectSearchRangeGroup.setCheckedByTag(ProjectSearchRange.getDefaultProjectSearchRange());
        projectSearchRangeGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every button in this group was tagged with a ProjectSearchRange, so the cast
                // holds for any button the group passes in.
                ProjectSearchRange value = (ProjectSearchRange) buttonView.getTag();
                ProjectSearchRange.setDefaultProjectSearchRange(value, getActivity());
            }
        });
    }
}
