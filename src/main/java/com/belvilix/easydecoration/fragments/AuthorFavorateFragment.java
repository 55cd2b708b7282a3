/*
 * Shows the user's saved favourite authors as list rows and fills each row in as remote data
 * arrives. onGetData reads the saved list through a local load task. For each row, onInitItem
 * looks up the author by index in three places in turn: the fragment's authors map, the shared
 * LoadRemoteAuthorsTask cache, and finally a new per-index remote request. onInitItemPhoto then
 * looks up the portrait the same way, using the bitmaps map. Finished requests write into these
 * maps, or into failedAuthors, and call notifyDataSetChanged so the row is rebuilt from the maps.
 */
package com.belvilix.easydecoration.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.Author;
import com.belvilix.easydecoration.datas.FavorateAuthor;
import com.belvilix.easydecoration.tasks.io.LoadLocalFavorateAuthorsTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalFavorateAuthorsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteAuthorsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemotePortraitBitmapTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class AuthorFavorateFragment extends BaseFavorateFragment<FavorateAuthor> {
    /**
     * Both local tasks are kept in fields so that onCancelTasks can cancel them.
     */
    private LoadLocalFavorateAuthorsTask loadLocalFavorateAuthorsTask;
    private SaveLocalFavorateAuthorsTask saveLocalFavorateAuthorsTask;

    /**
     * Keyed by author index. A task is not removed when it finishes, so later redraws of that row
     * never start a second request until onCancelTasks clears the map.
     */
    private HashMap<Integer, LoadRemoteAuthorsTask> authorTasks = new HashMap<>();
    private HashMap<Integer, LoadRemotePortraitBitmapTask> bitmapTasks
            = new HashMap<>();

    /**
     * These are per-fragment results keyed by author index. onInitItem checks failedAuthors before
     * authors, so an index marked as failed shows the missing row even if it is in the map.
     */
    private HashMap<Integer, Author> authors = new HashMap<>();
    private HashSet<Integer> failedAuthors = new HashSet<>();
    private HashMap<Integer, Bitmap> bitmaps = new HashMap<>();

    private void setItemEditable(View view, boolean editable) {
        CheckedTextView checkedTextView
                = (CheckedTextView) view.findViewById(R.id.checked_text_view);
        if (editable) {
            checkedTextView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the check box takes no space outside edit mode.
            checkedTextView.setVisibility(View.GONE);
        }
    }

    private void setItemInfoMissing(View view, int authorIndex) {
        TextView nameTextView = (TextView) view.findViewById(R.id.name_text_view);
        // For author index 42, the name reads as the author_missing string followed by ": 42".
        nameTextView.setText(String.format("%s: %s",
                getString(R.string.author_missing), authorIndex));
        TextView locationTextView = (TextView) view.findViewById(R.id.location_text_view);
        locationTextView.setText(null);
        TextView majorTextView = (TextView) view.findViewById(R.id.major_text_view);
        majorTextView.setText(null);

        // The missing picture goes through setItemImage, so the row switches to the image child
        // with a fade, just like a loaded portrait.
        setItemImage(view, getMissingPictureBitmap());
    }

    private void setItemInfoLoading(View view) {
        TextView nameTextView = (TextView) view.findViewById(R.id.name_text_view);
        nameTextView.setText(getString(R.string.loading));
        // Cleared as in setItemInfoMissing, for a reused row view.
        TextView locationTextView = (TextView) view.findViewById(R.id.location_text_view);
        locationTextView.setText(null);
        TextView majorTextView = (TextView) view.findViewById(R.id.major_text_view);
        majorTextView.setText(null);

        setItemImageLoading(view);
    }

    /**
     * Expects the author to have a city with an area, and a major. A null at any of these steps
     * throws a NullPointerException here.
     */
    private void setItemInfo(View view, Author author) {
        TextView nameTextView = (TextView) view.findViewById(R.id.name_text_view);
        nameTextView.setText(author.getName());
        TextView locationTextView = (TextView) view.findViewById(R.id.location_text_view);
        locationTextView.setText(author.getCity().getArea().getName());
        TextView majorTextView = (TextView) view.findViewById(R.id.major_text_view);
        majorTextView.setText(author.getMajor().getName());
    }

    private void setItemImageLoading(View view) {
        ImageSwitcher imageSwitcher = (ImageSwitcher) view.findViewById(R.id.image_switcher);
        // Animations are cleared first, so the switch back to the placeholder child 0 happens at
        // once.
        imageSwitcher.setInAnimation(null);
        imageSwitcher.setOutAnimation(null);
        imageSwitcher.setDisplayedChild(0);
    }

    private void setItemImage(View view, Bitmap bitmap) {
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        // The tag holds the bitmap last set, so redrawing with the same bitmap skips
        // setImageBitmap.
        if (imageView.getTag() != bitmap) {
            imageView.setImageBitmap(bitmap);
            imageView.setTag(bitmap);
        }

        ImageSwitcher imageSwitcher = (ImageSwitcher) view.findViewById(R.id.image_switcher);
        Animation inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        Animation outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        imageSwitcher.setInAnimation(inAnimation);
        imageSwitcher.setOutAnimation(outAnimation);
        // Switches only when child 1 is not already displayed.
        if (imageSwitcher.getDisplayedChild() != 1) {
            imageSwitcher.setDisplayedChild(1);
        }
    }

    @Override
    protected List<FavorateAuthor> onGetData() {
        loadLocalFavorateAuthorsTask = new LoadLocalFavorateAuthorsTask(getActivity());
        loadLocalFavorateAuthorsTask.execute();
        List<FavorateAuthor> result;
        // Reads the result right after execute. Any exception from getResult yields an empty
        // LinkedList, so the list shows no favourites.
        try {
            result = loadLocalFavorateAuthorsTask.getResult();
        } catch (Exception e) {
            result = new LinkedList<>();
        }
        return result;
    }

    @Override
    protected void onCancelTasks() {
        if (loadLocalFavorateAuthorsTask != null) {
            loadLocalFavorateAuthorsTask.cancel(true);
            loadLocalFavorateAuthorsTask = null;
        }

        if (saveLocalFavorateAuthorsTask != null) {
            saveLocalFavorateAuthorsTask.cancel(true);
            saveLocalFavorateAuthorsTask = null;
        }

        for (LoadRemoteAuthorsTask task : authorTasks.values()) {
            task.cancel(true);
        }
        // Clearing the task maps means the next onInitItem for an unresolved index starts a fresh
        // request. The authors, failedAuthors and bitmaps maps are kept.
        authorTasks.clear();

        for (LoadRemotePortraitBitmapTask task : bitmapTasks.values()) {
            task.cancel(true);
        }
        bitmapTasks.clear();
    }

    @Override
    protected int onGetItemLayout() {
        return R.layout.list_item_author_favorate;
    }

    /**
     * Looks up the bitmap map first, then the shared portrait cache by URL, and otherwise starts
     * at most one download per index. A cache hit is copied into bitmaps so the next redraw stops
     * at the first lookup.
     */
    protected void onInitItemPhoto(View view, boolean editable, Author author) {
        final int index = author.getIndex();
        String url = author.getPortraitUrl();
        Bitmap bitmap = bitmaps.get(index);
        if (bitmap == null) {
            bitmap = LoadRemotePortraitBitmapTask.getCache().get(url);
            if (bitmap == null) {
                setItemImageLoading(view);

                LoadRemotePortraitBitmapTask task = bitmapTasks.get(index);
                if (task == null) {
                    task = new LoadRemotePortraitBitmapTask(url) {
                        @Override
                        protected void onPostExecute(Exception exception, Bitmap result) {
                            super.onPostExecute(exception, result);
                            Bitmap displayBitmap = null;
                            if (exception == null) {
                                displayBitmap = result;
                            } else {
                                // A failed download stores the missing picture under the index, so
                                // the row stops retrying.
                                displayBitmap = getMissingPictureBitmap();
                            }
                            bitmaps.put(index, displayBitmap);
                            notifyDataSetChanged();
                        }
                    };
                    bitmapTasks.put(index, task);
                    task.execute();
                }
            } else {
                bitmaps.put(index, bitmap);
                setItemImage(view, bitmap);
            }
        } else {
            setItemImage(view, bitmap);
        }
    }

    /**
     * While the author is loading, no portrait is requested. The photo step runs only on a later
     * redraw that finds the author.
     */
    @Override
    protected void onInitItem(View view, FavorateAuthor favorateAuthor , boolean editable) {
        final int index = favorateAuthor.getAuthorIndex();

        setItemEditable(view, editable);

        if (failedAuthors.contains(index)) {
            setItemInfoMissing(view, index);
        } else {
            Author author = authors.get(index);
            if (author == null) {
                author = LoadRemoteAuthorsTask.getCache().getAuthor(index);
                if (author == null) {
                    setItemInfoLoading(view);
                    LoadRemoteAuthorsTask task = authorTasks.get(index);
                    if (task == null) {
                        LoadRemoteAuthorsTask.RequestGenerator requestGenerator
                                = new LoadRemoteAuthorsTask
                                .FavorateRequestGenerator(index);
                        task = new LoadRemoteAuthorsTask(requestGenerator) {
                            @Override
                            protected void onPostExecute(
                                    Exception exception, Authors result) {
                                super.onPostExecute(exception, result);
                                if (exception == null) {
                                    if (result.getList().size() > 0) {
                                        Author author = result.getList().get(0);
                                        AuthorFavorateFragment.this.authors.put(
                                                index, author);
                                        notifyDataSetChanged();
                                    } else {
                                        // An empty result is handled like an exception. No shown
                                        // code removes entries from failedAuthors, so the row
                                        // stays missing for the fragment's lifetime.
                                        failedAuthors.add(index);
                                        notifyDataSetChanged();
                                    }
                                } else {
                                    failedAuthors.add(index);
                                    notifyDataSetChanged();
                                }
                            }
                        };
                        authorTasks.put(index, task);
                        task.execute();
                    }
                } else {
                    authors.put(index, author);
                    setItemInfo(view, author);
                    onInitItemPhoto(view, editable, author);
                }
            } else {
                setItemInfo(view, author);
                onInitItemPhoto(view, editable, author);
            }
        }
    }

    @Override
    protected void onChooseItem(FavorateAuthor favorateAuthor) {
        // A row whose author has not loaded, or has failed, does nothing when chosen.
        Author author = this.authors.get(favorateAuthor.getAuthorIndex());
        if (author != null) {
            push(new AuthorDescriptionFragment(author));
        }
    }

    @Override
    protected void onSaveDatas(List<FavorateAuthor> datas) {
        // Replaces the reference with a new task. A save started earlier is not cancelled here.
        saveLocalFavorateAuthorsTask
                = new SaveLocalFavorateAuthorsTask(getActivity(), datas);
        saveLocalFavorateAuthorsTask.execute();
    }
}
