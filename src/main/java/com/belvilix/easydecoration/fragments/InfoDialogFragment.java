/*
 * A dialog that shows the message given at construction and closes on OK. The tap goes through
 * onOkButtonClick, so a subclass can act before the close, and the dismiss listener is handed on
 * to the base dialog class.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvilix.easydecoration.R;

/**
 * Shows a message with an OK button that closes it.
 */
public class InfoDialogFragment extends BaseDialogFragment {
    private String message;

    public InfoDialogFragment(String message, BaseDialogFragment.OnDismissEventListener onDismissEventListener) {
        super(onDismissEventListener);
        this.message = message;
    }

    @Override
    protected int onGetLayout() {
        return R.layout.dialog_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView infoTextView = (TextView) view.findViewById(R.id.info_text_view);
        infoTextView.setText(message);

        // Routing the tap through an overridable method lets QuestionDialogFragment run its
        // handler first and then call back here to dismiss.
        view.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkButtonClick();
            }
        });
    }

    protected void onOkButtonClick() {
        dismiss();
    }
}
