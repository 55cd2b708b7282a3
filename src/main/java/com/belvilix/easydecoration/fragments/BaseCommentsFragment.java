/*
 * Comment list screen; subclasses supply the load request. On the first start it takes the
 * comments for that request from LoadRemoteCommentsTask's cache, or loads them with a task. It
 * then fills a ListView through an inline adapter and switches the ViewSwitcher to child 1. The
 * list field marks the load as done, so later starts reuse it; onStop cancels an unfinished load
 * and leaves the field null, so the next start tries again.
 */
package com.belvilix.easydecoration.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.Comment;
import com.belvilix.easydecoration.tasks.network.LoadRemoteCommentsTask;

import java.util.List;

/**
 * 文 件 题 目: 评论列表基础Fragment
 *
 */
public abstract class BaseCommentsFragment extends BaseHeaderFragment {
    /**
     * ViewSwitcher
     */
    private ViewSwitcher viewSwitcher;

    /**
     * 列表
     */
    private ListView listView;

    /**
     * 信息文本框
     */
    private TextView messageTextView;

    /**
     * 远程任务
     */
    private LoadRemoteCommentsTask loadRemoteCommentsTask;

    /**
     * 评论列表
     */
    private List<Comment> list;

    /**
     * 获取请求生成器
     */
    protected abstract LoadRemoteCommentsTask.RequestGenerator onGetRequestGenerator();

    /**
     * 初始化列表项
     */
    protected void initListItem(View view, Comment comment) {
        // Protected so subclasses can fill rows differently. The date shows only its first 16
        // characters and so needs at least that many.
        TextView authorTextView = (TextView) view.findViewById(R.id.author_text_view);
        authorTextView.setText(comment.getAuthorName());

        TextView dateTextView = (TextView) view.findViewById(R.id.date_text_view);
        dateTextView.setText(comment.getDate().subSequence(0, 16));

        TextView contentTextView = (TextView) view.findViewById(R.id.content_text_view);
        contentTextView.setText(comment.getContent());
    }

    /**
     * 更新视图
     */
    protected void updateViews() {
        // An empty result keeps the message view with the no-content text and sets no adapter.
        // Otherwise the message is hidden and the adapter reads the list field on each call.
        if (list.isEmpty()) {
            messageTextView.setText(getString(R.string.comment_no_content));
        } else {
            messageTextView.setVisibility(View.GONE);
            listView.setAdapter(new BaseAdapter() {
                @Override
                public boolean isEnabled(int position) {
                    // Every row is disabled, so rows do not react to taps.
                    return false;
                }

                @Override
                public int getCount() {
                    return list.size();
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = convertView;
                    // A recycled row view is reused, and initListItem resets all three texts on
                    // it.
                    if (view == null) {
                        view = getInflater().inflate(R.layout.list_item_author_comment, parent, false);
                    }

                    initListItem(view, list.get(position));

                    return view;
                }
            });
        }
    }

    @Override
    protected int onGetLayout() {
        return R.layout.fragment_comments;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.list_view);
        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.view_switcher);
        messageTextView = (TextView) view.findViewById(R.id.message_text_view);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (list == null) {
            LoadRemoteCommentsTask.RequestGenerator requestGenerator = onGetRequestGenerator();
            List<Comment> result = LoadRemoteCommentsTask.getCache().get(requestGenerator);
            // A cache miss loads from the network; a cache hit fills the views at once without
            // starting a task.
            if (result == null) {
                loadRemoteCommentsTask = new LoadRemoteCommentsTask(requestGenerator) {
                    @Override
                    protected void onPostExecute(Exception e, List<Comment> result) {
                        super.onPostExecute(e, result);
                        if (e == null) {
                            list = result;
                            updateViews();
                        } else {
                            e.printStackTrace();
                            messageTextView.setText(getString(R.string.comment_fail_to_get));
                        }
                        // Switches to child 1 on success and on failure alike, so the failure text
                        // replaces child 0.
                        viewSwitcher.setDisplayedChild(1);
                    }
                };

                loadRemoteCommentsTask.execute();
            } else {
                list = result;
                updateViews();
                viewSwitcher.setDisplayedChild(1);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        if (loadRemoteCommentsTask != null) {
            loadRemoteCommentsTask.cancel(true);
            loadRemoteCommentsTask = null;
        }
    }
}
