/*
 * ToggleButton that can join an AdvancedToggleButtonGroup. While it is in a group, its own
 * checked-change listener is read and written in the group's per-button map, because the group's
 * shared listener occupies the base-class slot.
 */
package com.belvilix.falselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

public class AdvancedToggleButton extends ToggleButton {
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private AdvancedToggleButtonGroup group;

    public AdvancedToggleButton(Context context) {
        super(context);
    }

    public AdvancedToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @return whether it belong to any group. if it is, return that group, otherwise null.
     */
    protected AdvancedToggleButtonGroup getGroup() {
        return group;
    }

    protected void setGroup(AdvancedToggleButtonGroup group) {
        this.group = group;
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Without a group, the listener is also kept in a field so getOnCheckedChangeListener can
        // return it. With a group, the base class keeps the group's shared listener and only the
        // map entry changes.
        if (group == null) {
            onCheckedChangeListener = listener;
            super.setOnCheckedChangeListener(listener);
        } else {
            group.setOnCheckedChangeListener(this, listener);
        }
    }

    public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        // While grouped this returns the button's own stored listener, not the shared one that is
        // actually installed.
        return group == null ? onCheckedChangeListener : group.getOnCheckedChangeListener(this);
    }


}
