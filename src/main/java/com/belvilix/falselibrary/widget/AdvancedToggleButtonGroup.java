/*
 * Makes its member toggle buttons act as a single-choice set: checking one unchecks all the
 * others, and a user's attempt to uncheck the checked one is toggled back. add installs one shared
 * listener on each button and keeps the button's own listener in a map, and remove puts that
 * listener back. The shared listener runs checkStatus first and forwards only those changes to
 * checked that came neither from setCheckedByTag nor from the group unchecking the rest. It sends
 * them to the group listener when one is set, and otherwise to the button's own. Two flags, set
 * around the programmatic setChecked calls, tell those changes apart.
 */
package com.belvilix.falselibrary.widget;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is a helper class working with {@link com.belvilix.falselibrary.widget.AdvancedToggleButton}.
 * With it, you can set listener as you would like.
 * Note: besides {@link AdvancedToggleButton#setOnCheckedChangeListener}, there are two other
 * patterns:
 * <ul>
 * <li>{@link AdvancedToggleButton#setGroup}, then
 * {@link AdvancedToggleButton#setOnCheckedChangeListener};</li>
 * <li>{@link AdvancedToggleButtonGroup#add}, then
 * {@link AdvancedToggleButtonGroup#setOnCheckedChangeListener}.</li>
 * </ul>
 * This class AdvancedToggleButtonGroup is only a collection of {@link
 * com.belvilix.falselibrary.widget.AdvancedToggleButton} and a OnCheckedChangeListener for them.
 */
public class AdvancedToggleButtonGroup {
    /**
     * Keys are exactly the member buttons. Values are each button's own listener, which may be
     * null.
     */
    private HashMap<AdvancedToggleButton, CompoundButton.OnCheckedChangeListener> map =
            new HashMap<AdvancedToggleButton, CompoundButton.OnCheckedChangeListener>();
    /**
     * When non-null, this replaces every per-button listener for forwarding. The per-button
     * listeners stay stored so remove can restore them.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Both flags are true only while a programmatic setChecked runs. The listener is called inside
     * that setChecked, so checkStatus sees them.
     */
    private boolean changingToCheckedByProgram;
    private boolean changingToUncheckedByProgram;

    public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    protected void setOnCheckedChangeListener(AdvancedToggleButton button,
                                              CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        assert button.getGroup() == this;
        map.put(button, onCheckedChangeListener);
    }

    protected CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener(AdvancedToggleButton button) {
        assert button.getGroup() == this;
        return map.get(button);
    }

    /**
     * Returns true only for a change to checked that the user made. Unchecking the others fires
     * their listeners with false, and those calls come back here with changingToUncheckedByProgram
     * set and do nothing.
     */
    protected boolean checkStatus(CompoundButton button, boolean isChecked) {
        boolean checkedByUser = false;
        if (isChecked) {
            changingToUncheckedByProgram = true;
            for (AdvancedToggleButton btn : map.keySet()) {
                if (btn == button) {
                    continue;
                }
                //change to unchecked by program
                btn.setChecked(false);
            }
            changingToUncheckedByProgram = false;
            checkedByUser = !changingToCheckedByProgram;
        } else {
            // A user tap on the checked button unchecks it, so toggle checks it again. That nested
            // call takes the checked branch and forwards true, while this outer call returns
            // false. Listeners therefore hear true and never false.
            if (!changingToUncheckedByProgram) {//changing to unchecked directly,
                //then check the button
                button.toggle();
            }
        }

        return checkedByUser;
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListenerForButton =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean newStatus) {
                    if (!checkStatus(button, newStatus)) {
                        return;
                    }
                    if (onCheckedChangeListener == null) {//set by child button
                        CompoundButton.OnCheckedChangeListener listener = map.get(button);
                        if (listener != null) {
                            listener.onCheckedChanged(button, newStatus);
                        }
                    } else {//set by group
                        onCheckedChangeListener.onCheckedChanged(button, newStatus);
                    }

                }
            };

    /**
     * Order matters: the button's listener is read before the shared one is installed, and
     * setGroup comes last so the setter still reaches the base class rather than this map. For a
     * button in another group, removing it there first restores its own listener, so that listener
     * is carried over.
     */
    public void add(AdvancedToggleButton button) {
        if (button.getGroup() != null) {
            if (button.getGroup() == this) {
                throw new RuntimeException(String.format("button [%s] is already added to this group [%s]",
                                                         button, this)
                );
            } else {
                button.getGroup().remove(button);
            }
        }
        CompoundButton.OnCheckedChangeListener buttonListener = button.getOnCheckedChangeListener();
        map.put(button, buttonListener);
        button.setOnCheckedChangeListener(onCheckedChangeListenerForButton);
        button.setGroup(this);
    }

    public void remove(AdvancedToggleButton button) {
        if (button.getGroup() == null) {
            throw new RuntimeException(String.format("button [%s] doesn't belong to any group", button));
        } else if (button.getGroup() != this) {
            throw new RuntimeException(String.format("button [%s] doesn't belong to this group [%s]", button, this));
        }
        // The group is cleared before the restore so that the call reaches the base class and not
        // this map.
        button.setGroup(null);
        button.setOnCheckedChangeListener(map.get(button));
        map.remove(button);
    }

    /**
     * Removes every button, so each gets its own listener back and can be added again.
     */
    public void clear() {
        // Copying the keys is needed because remove changes the map during the loop.
        for (AdvancedToggleButton button : new ArrayList<AdvancedToggleButton>(map.keySet())) {
            remove(button);
        }
    }

    /**
     * If the button is already checked, setChecked fires no listener and nothing changes.
     */
    protected void setChecked(AdvancedToggleButton btn) {
        changingToCheckedByProgram = true;
        btn.setChecked(true);
        changingToCheckedByProgram = false;
    }

    /**
     * Matches by identity, then by equals. Buttons with a null tag are skipped, so a null tag
     * matches nothing and null is returned. With several equal tags, HashMap order decides which
     * one is checked. The change is not forwarded to any listener.
     */
    public AdvancedToggleButton setCheckedByTag(Object tag) {
        for (AdvancedToggleButton btn : map.keySet()) {
            if(btn.getTag() == null){
                continue;
            }
            if (btn.getTag() == tag) {
                setChecked(btn);
                return btn;
            } else if(btn.getTag().equals(tag)){
                setChecked(btn);
                return btn;
            }
        }

        return null;
    }
}
