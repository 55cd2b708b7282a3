/*
 * Shows one author's profile: portrait, name, location, major and description. Buttons let the
 * user save the author as a favourite, write a comment, list the author's projects, open the
 * author's blog or see contact text. The author either comes in through the constructor or is
 * looked up by index, first in the remote-authors cache and then by a remote request, after which
 * updateViews fills the views. Views are found in onViewCreated. onDoneLayout then picks the
 * button row and tab bar layout and fills or loads the content, while configuration changes redo
 * only the layout choice. Running tasks are kept in fields so that onStop can cancel them.
 */
package com.belvilix.easydecoration.fragments;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.AboutInfo;
import com.belvilix.easydecoration.datas.Account;
import com.belvilix.easydecoration.datas.Author;
import com.belvilix.easydecoration.datas.FavorateAuthor;
import com.belvilix.easydecoration.tasks.io.BaseLoadLocalTask;
import com.belvilix.easydecoration.tasks.io.LoadLocalFavorateAuthorsTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalFavorateAuthorsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteAuthorsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemotePortraitBitmapTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteProjectsTask;
import com.belvilix.falselibrary.assistants.AndroidAssistant;

import java.util.LinkedList;
import java.util.List;

public class AuthorDescriptionFragment extends BaseTabFragment
{
    /**
     * Takes an author already in hand. authorIndex stays 0, and onDoneLayout goes straight to
     * updateViews.
     */
    public AuthorDescriptionFragment(Author author)
    {
        this.author = author;
    }

    /**
     * Takes only an index. author stays null until loadAuthor finds it in the cache or fetches it.
     */
    public AuthorDescriptionFragment(int index)
    {
        this.authorIndex = index;
    }

    private ViewSwitcher viewSwitcher;
    private ImageSwitcher imageSwitcher;
    private TextView nameTextView;
    private TextView locationTextView;
    private TextView majorTextView;
    private TextView descriptionTextView;
    private TextView progressTextView;
    private ProgressBar progressBar;

    private View typesTabBar;
    private View tasksTabBar;

    private View landscapeBlogButton;
    private View landscapeContactButton;
    private View portraitBlogButton;
    private View portraitContactButton;

    /**
     * The two tab bars are always shown or hidden together, and GONE also frees the space they
     * take in the layout.
     */
    private void showTabBar(boolean show)
    {
        if (show)
        {
            typesTabBar.setVisibility(View.VISIBLE);
            tasksTabBar.setVisibility(View.VISIBLE);
        }
        else
        {
            typesTabBar.setVisibility(View.GONE);
            tasksTabBar.setVisibility(View.GONE);
        }
    }

    /**
     * There are two copies of the blog and contact buttons, and exactly one pair is visible: the
     * landscape pair for a single row, the portrait pair otherwise. Both pairs share the click
     * listeners set up in onViewCreated.
     */
    private void showSingleLineButton(boolean singleLine)
    {
        if (singleLine)
        {
            portraitBlogButton.setVisibility(View.GONE);
            portraitContactButton.setVisibility(View.GONE);

            landscapeBlogButton.setVisibility(View.VISIBLE);
            landscapeContactButton.setVisibility(View.VISIBLE);
        }
        else
        {
            portraitBlogButton.setVisibility(View.VISIBLE);
            portraitContactButton.setVisibility(View.VISIBLE);

            landscapeBlogButton.setVisibility(View.GONE);
            landscapeContactButton.setVisibility(View.GONE);
        }
    }

    /**
     * Portrait screens always show the tab bars and use the single button row only when
     * isWideScreen holds. Landscape screens always use the single row and show the tab bars only
     * when isTailScreen holds. For example, a landscape screen where isTailScreen is false gets
     * one button row and no tab bars.
     */
    private void checkScreenMode()
    {
        if (isPortraitScreen())
        {
            showTabBar(true);

            if (isWideScreen())
            {
                showSingleLineButton(true);
            }
            else
            {
                showSingleLineButton(false);
            }
        }
        else
        {
            showSingleLineButton(true);

            if (isTailScreen())
            {
                showTabBar(true);
            }
            else
            {
                showTabBar(false);
            }
        }
    }

    /**
     * The portrait cache is keyed by the author's portrait URL. A hit is shown at once. A miss
     * starts a download, and its result goes into the image switcher, or the missing-picture image
     * on any exception.
     */
    private void loadPortrait()
    {
        Bitmap bitmap = LoadRemotePortraitBitmapTask.getCache().get(author.getPortraitUrl());

        if (bitmap == null)
        {
            loadRemotePortraitBitmapTask = new LoadRemotePortraitBitmapTask(author.getPortraitUrl()) {
                @Override
                protected void onPostExecute(Exception exception, Bitmap bitmap)
                {
                    super.onPostExecute(exception, bitmap);

                    if (exception == null)
                    {
                        imageSwitcher.setImageDrawable(new BitmapDrawable(bitmap));
                    }
                    else
                    {
                        imageSwitcher.setImageResource(R.drawable.app_missing_picture);
                    }
                }
            };
            loadRemotePortraitBitmapTask.execute();
        }
        else
        {
            imageSwitcher.setImageDrawable(new BitmapDrawable(bitmap));
        }
    }

    /**
     * Needs author to be non-null. Each text view gets its fixed label string followed by the
     * author's value.
     */
    private void updateViews()
    {
        // Selects the switcher's second child. loadAuthorFailed never changes the switcher, so on
        // failure the first child stays shown.
        viewSwitcher.setDisplayedChild(1);

        loadPortrait();

        String text = getString(R.string.author_name);
        text += author.getName();
        nameTextView.setText(text);

        text = getString(R.string.author_location);

        // When the city or its area is missing, the location view shows only the label.
        if (author.getCity() == null)
        {

        }
        else if (author.getCity().getArea() == null)
        {

        }
        else
        {
            // The text is the label, the area name, a space and then the city name. For example, a
            // label of "Location: ", area "North" and city "Harbour" give "Location: North
            // Harbour".
            text = String.format("%s%s %s", text, author.getCity().getArea().getName(), author.getCity().getName());
        }
        locationTextView.setText(text);

        text = getString(R.string.author_major);

        // When the major is missing, the view shows just the label.
        if (author.getMajor() == null)
        {

        }
        else
        {
            text += author.getMajor().getName();
        }
        majorTextView.setText(text);

        text = author.getDescription();
        // Turns each literal <BR> into a line break, so "a<BR>b" shows as two lines. The match is
        // case-sensitive, so <br> is left as it is.
        text = text.replaceAll("<BR>", "\n");
        descriptionTextView.setText(text);
    }

    /**
     * Hides the spinner while keeping its space in the layout, and replaces the progress text with
     * the missing-author message.
     */
    private void loadAuthorFailed()
    {
        progressBar.setVisibility(View.INVISIBLE);
        progressTextView.setText(getString(R.string.author_missing));
    }

    /**
     * Looks the author up in the remote-authors cache by authorIndex. On a miss it requests that
     * single index and uses the first author returned. An empty result list and any exception both
     * end in loadAuthorFailed.
     */
    private void loadAuthor()
    {
        author = LoadRemoteAuthorsTask.getCache().getAuthor(authorIndex);

        if (author == null)
        {
            LoadRemoteAuthorsTask.RequestGenerator requestGenerator = new LoadRemoteAuthorsTask.FavorateRequestGenerator(authorIndex);
            loadRemoteAuthorsTask = new LoadRemoteAuthorsTask(requestGenerator) {
                @Override
                protected void onPostExecute(Exception exception, LoadRemoteAuthorsTask.Authors result)
                {
                    super.onPostExecute(exception, result);

                    if (exception == null)
                    {
                        if (result.getList().isEmpty())
                        {
                            loadAuthorFailed();
                        }
                        else
                        {
                            author = result.getList().get(0);
                            updateViews();
                        }
                    }
                    else
                    {
                        loadAuthorFailed();
                    }
                }
            };
            loadRemoteAuthorsTask.execute();
        }
        else
        {
            updateViews();
        }
    }

    /**
     * The constructor sets either author or authorIndex. The task fields let onStop cancel
     * whatever is still running.
     */
    private Author author;
    private  int authorIndex;
    private LoadRemotePortraitBitmapTask loadRemotePortraitBitmapTask;
    private LoadLocalFavorateAuthorsTask loadLocalFavorateAuthorsTask;
    private SaveLocalFavorateAuthorsTask saveLocalFavorateAuthorsTask;
    private LoadRemoteAuthorsTask loadRemoteAuthorsTask;

    @Override
    protected int onGetLayout()
    {
        return R.layout.fragment_author_description;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * All view lookups happen here, and onDoneLayout, checkScreenMode and updateViews depend on
     * these fields being set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        viewSwitcher = (ViewSwitcher)view.findViewById(R.id.view_switcher);
        imageSwitcher = (ImageSwitcher)view.findViewById(R.id.image_switcher);

        nameTextView = (TextView)view.findViewById(R.id.name_text_view);
        locationTextView = (TextView)view.findViewById(R.id.location_text_view);
        majorTextView = (TextView)view.findViewById(R.id.major_text_view);
        descriptionTextView = (TextView)view.findViewById(R.id.description_text_view);

        progressTextView = (TextView)view.findViewById(R.id.progress_text_view);
        progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);

        typesTabBar = view.findViewById(R.id.types_tab_bar);
        tasksTabBar = view.findViewById(R.id.tasks_tab_bar);

        View favorateButton = view.findViewById(R.id.favorate_button);
        // Adds the shown author to the locally stored favourites unless an entry with the same
        // author index is already there. Both the load and the save are executed and then waited
        // on through getResult, and every path ends in an info dialog.
        favorateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                loadLocalFavorateAuthorsTask = new LoadLocalFavorateAuthorsTask(getActivity());
                loadLocalFavorateAuthorsTask.execute();

                // This stays null if there is no file yet or its content is unreadable, and is
                // then treated as an empty list. A read error stops here, so that the save below
                // does not overwrite the stored favourites.
                List<FavorateAuthor> favorateAuthors = null;
                try
                {
                    favorateAuthors = loadLocalFavorateAuthorsTask.getResult();
                }
                catch (Exception e)
                {
                    if (BaseLoadLocalTask.isReadError(e))
                    {
                        dialog(new InfoDialogFragment(getString(R.string.favorate_fail), null));
                        return;
                    }
                }

                // A favourite counts as a match by author index alone.
                boolean exist = false;
                if (favorateAuthors != null)
                {
                    for (FavorateAuthor favorateAuthor : favorateAuthors)
                    {
                        if (author.getIndex() == favorateAuthor.getAuthorIndex())
                        {
                            exist = true;
                            break;
                        }
                    }
                }

                if (exist)
                {
                    dialog(new InfoDialogFragment(getString(R.string.favorate_author_exist), null));
                    return;
                }

                FavorateAuthor newFavorateAuthor = new FavorateAuthor(author.getIndex());

                if (favorateAuthors == null)
                {
                    favorateAuthors = new LinkedList<FavorateAuthor>();
                }
                // Index 0 puts the new favourite at the head of the list, so the saved list runs
                // from newest to oldest.
                favorateAuthors.add(0, newFavorateAuthor);

                saveLocalFavorateAuthorsTask = new SaveLocalFavorateAuthorsTask(getActivity(), favorateAuthors);
                saveLocalFavorateAuthorsTask.execute();

                // Any exception from the save shows the failure dialog; otherwise the success
                // dialog appears.
                try
                {
                    saveLocalFavorateAuthorsTask.getResult();
                    dialog(new InfoDialogFragment(getString(R.string.favorate_success), null));
                }
                catch (Exception e)
                {
                    dialog(new InfoDialogFragment(getString(R.string.favorate_fail), null));
                }
            }
        });

        View commentButton = view.findViewById(R.id.comment_button);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Commenting needs a current account, because AuthorCommentFragment reads the
                // account's index when it builds its request. Without an account the login dialog
                // opens, and the comment screen is pushed only after a successful login.
                if (Account.getCurrentAccount() == null)
                {
                    dialog(new ConfigAccountFragment(new ConfigAccountFragment.EventHandler() {
                        @Override
                        public void onLoginSucceeded(Account account)
                        {
                            push(new AuthorCommentFragment(author));
                        }
                    }, null));
                }
                else
                {
                    push(new AuthorCommentFragment(author));
                }
            }
        });

        View projectsButton = view.findViewById(R.id.projects_button);
        projectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Lists this author's projects using a project request built from the author's
                // index.
                LoadRemoteProjectsTask.RequestGenerator requestGenerator = new LoadRemoteProjectsTask.AuthorRequestGenerator(author.getIndex());
                push(new ProjectGridFragment(requestGenerator, true));
            }
        });

        // Asks for confirmation before opening the browser. The address is built by putting the
        // author's index into a fixed URL pattern, and cancelling does nothing.
        View.OnClickListener blogButtonOnClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                dialog(new QuestionDialogFragment(getString(R.string.author_go_to_blog), new QuestionDialogFragment.EventHandler() {
                    @Override
                    public void onCancel() {}

                    @Override
                    public void onOk()
                    {
                        String path = String.format("http://%d.decor-blogs.example", author.getIndex());
                        AndroidAssistant.startBrowser(getActivity(), path);
                    }
                }, null));
            }
        };
        // The same listener serves both blog buttons, so whichever pair showSingleLineButton
        // leaves visible behaves the same.
        portraitBlogButton = view.findViewById(R.id.portrait_blog_button);
        portraitBlogButton.setOnClickListener(blogButtonOnClickListener);
        landscapeBlogButton = view.findViewById(R.id.landscape_blog_button);
        landscapeBlogButton.setOnClickListener(blogButtonOnClickListener);

        View.OnClickListener contactButtonOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Shows the owner service text and phone value from AboutInfo on two lines; the
                // text does not depend on the author.
                String text = String.format("%s\n%s", AboutInfo.getInfo().getOwnerServiceText(), AboutInfo.getInfo().getOwnerServiceTele());
                dialog(new InfoDialogFragment(text, null));
            }
        };
        portraitContactButton = view.findViewById(R.id.portrait_contact_button);
        portraitContactButton.setOnClickListener(contactButtonOnClickListener);
        landscapeContactButton = view.findViewById(R.id.landscape_contact_button);
        landscapeContactButton.setOnClickListener(contactButtonOnClickListener);
    }

    /**
     * The layout choice comes first, then the content: updateViews when the author came through
     * the constructor, otherwise loadAuthor.
     */
    @Override
    protected void onDoneLayout()
    {
        super.onDoneLayout();

        checkScreenMode();

        if (author != null)
        {
            updateViews();
        }
        else
        {
            loadAuthor();
        }
    }

    /**
     * Only the button and tab bar layout is recomputed; the content already shown is not reloaded.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        checkScreenMode();
    }

    /**
     * Cancels each task still held and clears its field, so a later onStop skips tasks it has
     * already cancelled.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        if (loadRemotePortraitBitmapTask != null)
        {
            loadRemotePortraitBitmapTask.cancel(true);
            loadRemotePortraitBitmapTask = null;
        }

        if (loadLocalFavorateAuthorsTask != null)
        {
            loadLocalFavorateAuthorsTask.cancel(true);
            loadLocalFavorateAuthorsTask = null;
        }

        if (saveLocalFavorateAuthorsTask != null)
        {
            saveLocalFavorateAuthorsTask.cancel(true);
            saveLocalFavorateAuthorsTask = null;
        }

        if (loadRemoteAuthorsTask != null)
        {
            loadRemoteAuthorsTask.cancel(true);
            loadRemoteAuthorsTask = null;
        }
    }
}
