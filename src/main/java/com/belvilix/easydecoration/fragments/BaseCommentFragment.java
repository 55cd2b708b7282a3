/*
 * Comment editor screen; subclasses supply the save request and the way to show the comment list.
 * The publish button sends the typed text through a SaveRemoteCommentTask while a centred toast is
 * shown. On a 200 signal it shows the comments, otherwise it shows the cause from the response or
 * a failure message. Each onStart empties and focuses the box with the keyboard in resize layout,
 * and onStop undoes that and cancels an unfinished send.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.tasks.network.SaveRemoteCommentTask;
import com.belvilix.falselibrary.assistants.StringAssistant;

/**
 * 任务内容描述:评论基础Fragment
 */
public abstract class BaseCommentFragment extends BaseHeaderFragment {
    /**
     * 评论输入框
     */
    private EditText editText;

    /**
     * 远程提交评论任务
     */
    private SaveRemoteCommentTask saveRemoteCommentTask;

    /**
     * toast
     */
    private Toast toast;

    /**
     * 获取请求生成器
     */
    protected abstract SaveRemoteCommentTask.RequestGenerator onGetRequestGenerator(String content);

    /**
     * 显示评论
     */
    protected abstract void onShowComments();

    @Override
    protected int onGetLayout() {
        return R.layout.fragment_comment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editText = (EditText) view.findViewById(R.id.edit_text);

        Button headerRightButton = (Button) view.findViewById(R.id.header_bar_right_button);
        headerRightButton.setText(getString(R.string.comment_browse));
        headerRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowComments();
            }
        });

        Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        Button publishButton = (Button) view.findViewById(R.id.publish_button);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the comment is being sent is ignored, so it is sent once.
                if (saveRemoteCommentTask != null) {
                    return;
                }
                String content = editText.getText().toString();
                // Empty input shows a dialog and starts nothing, leaving the task field null so
                // the next tap can try again.
                if (StringAssistant.isEmpty(content)) {
                    dialog(new InfoDialogFragment(
                            getString(R.string.comment_empty_content), null
                    ));
                } else {
                    toast = Toast.makeText(getActivity(), R.string.comment_publishing, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    saveRemoteCommentTask = new SaveRemoteCommentTask(onGetRequestGenerator(content)) {
                        @Override
                        protected void onPostExecute(Exception e, RemoteResponse result) {
                            super.onPostExecute(e, result);
                            // Clearing the toast and the task field first lets publishing work
                            // again whatever the outcome.
                            toast.cancel();
                            toast = null;
                            saveRemoteCommentTask = null;
                            if (e == null) {
                                // Success is recognised only by the signal string "200"; any other
                                // signal shows the cause carried in the response.
                                if (result.getSignal().equals("200")) {
                                    onShowComments();
                                } else {
                                    dialog(new InfoDialogFragment(result.getCause(), null));
                                }
                            } else {
                                dialog(new InfoDialogFragment(
                                        getString(R.string.comment_fail_to_publish), null
                                ));
                            }
                        }
                    };
                    saveRemoteCommentTask.execute();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        setKeyboardResizeLayout();
        // Each start clears the box, so text typed before the fragment was stopped is not kept.
        editText.setText(null);
        editText.requestFocus();
        showKeyboard(editText);
    }

    @Override
    public void onStop() {
        super.onStop();

        hideKeyboard();

        // Restores the pan layout to undo the resize layout set in onStart.
        setKeyboardPanLayout();

        if (saveRemoteCommentTask != null) {
            saveRemoteCommentTask.cancel(true);
            saveRemoteCommentTask = null;
        }

        if(toast != null){
            toast.cancel();
        }
    }

}
