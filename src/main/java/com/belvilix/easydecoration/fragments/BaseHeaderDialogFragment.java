/*
 * Gives dialog fragments a title and optional cancel and done buttons found in their view, each
 * wired to a hook that dismisses the dialog unless a subclass overrides it.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvilix.easydecoration.R;

/**
 * 带标题栏的对话框碎片
 */
public abstract class BaseHeaderDialogFragment extends BaseDialogFragment {
    public BaseHeaderDialogFragment(BaseDialogFragment.OnDismissEventListener onDismissEventListener) {
        super(onDismissEventListener);
    }

    private TextView titleTextView;
    private Button cancelButton;
    private Button finishButton;

    protected TextView getTitleTextView() {
        return titleTextView;
    }

    protected Button getCancelButton() {
        return cancelButton;
    }

    protected Button getFinishButton() {
        return finishButton;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The getters return whatever was found here, so they are null before onViewCreated or
        // when the layout lacks a view.
        titleTextView = view.findViewById(R.id.title_text_view);

        cancelButton = view.findViewById(R.id.cancel_button);
        // A layout without this button leaves it unwired and the getter returns null.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelButtonClick();
                }
            });
        }

        finishButton = view.findViewById(R.id.done_button);
        if (finishButton != null) {
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFinishButtonClick();
                }
            });
        }
    }

    /**
     * Subclasses override these hooks to act before dismissing, or to keep the dialog open.
     */
    protected void onCancelButtonClick() {
        dismiss();
    }

    protected void onFinishButtonClick() {
        dismiss();
    }
}
