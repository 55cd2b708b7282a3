/*
 * Reuses the info dialog's message and OK wiring with a layout that also has a Cancel button. OK
 * calls the handler's onOk and then the base dismissal, and Cancel calls onCancel and then
 * dismisses, so on both buttons the handler runs before the dialog closes.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;

import com.belvilix.easydecoration.R;

/**
 * Asks a question: OK and Cancel each tell the event handler, then close the dialog.
 */
public class QuestionDialogFragment extends InfoDialogFragment {
    private EventHandler eventHandler;

    public QuestionDialogFragment(String message, EventHandler eventHandler, BaseDialogFragment.OnDismissEventListener onDismissEventListener) {
        super(message, onDismissEventListener);
        this.eventHandler = eventHandler;
    }

    @Override
    protected int onGetLayout() {
        return R.layout.dialog_question;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class looks up info_text_view and ok_button in this view, so the question
        // layout has to keep both ids.
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventHandler.onCancel();
                dismiss();
            }
        });
    }

    @Override
    protected void onOkButtonClick() {
        eventHandler.onOk();
        super.onOkButtonClick();
    }

    public interface EventHandler {
        public void onOk();

        public void onCancel();
    }
}
