/*
 * Shows remote author results as a grid, either as one scrolling page or as ViewPager pages built
 * on demand. Each AuthorPage builds its own request generator with page number index plus one. It
 * loads that page's authors from the shared cache or a remote task, passes them to the base page,
 * and then loads a portrait for each cell. The ViewPager listener works out the total page count
 * from the first result's author count, which drives the loading and page texts. Clicking a cell
 * on either kind of page pushes an AuthorDescriptionFragment for that author.
 */
package com.belvilix.easydecoration.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.config.Config;
import com.belvilix.easydecoration.datas.Author;
import com.belvilix.easydecoration.tasks.network.LoadRemoteAuthorsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemotePortraitBitmapTask;

import java.util.LinkedList;

public class AuthorGridFragment extends BaseGridFragment<AuthorGridFragment.AuthorPage> {
    /**
     * Used as a template only: each AuthorPage builds its own generator from it.
     */
    private LoadRemoteAuthorsTask.RequestGenerator requestGenerator;

    public AuthorGridFragment(LoadRemoteAuthorsTask.RequestGenerator requestGenerator,
                              boolean enableBack) {
        // The second flag is true only when the generator is a RandomRequestGenerator or a
        // subclass of it.
        super(enableBack, requestGenerator instanceof LoadRemoteAuthorsTask.RandomRequestGenerator);
        this.requestGenerator = requestGenerator;
    }

    /**
     * number is the cell's position in dataPart's list, and index is not used here. A null
     * dataPart means nothing has loaded yet, so the click is ignored.
     */
    public void handleItemClick(LoadRemoteAuthorsTask.Authors dataPart, int index, int number) {
        if (dataPart != null) {
            Author author = dataPart.getList().get(number);
            push(new AuthorDescriptionFragment(author));
        }
    }

    @Override
    protected int onGetDisplayRowCount() {
        return Config.getAuthorDisplayRow();
    }

    @Override
    protected AuthorPage onCreatePageForScrollView() {
        // The scroll view uses a single page at index 0, so its generator asks for page 1. Its
        // texts never show page numbers.
        return new AuthorPage(getActivity(), requestGenerator, getInflater(), 0,
                new BaseGridPage.EventListener<LoadRemoteAuthorsTask.Authors>() {
                @Override
                public String onGetLoadingText(int index) {
                    return getString(R.string.loading);
                }

                @Override
                public String onGetPageCountText(int index) {
                    return getString(R.string.grid_loaded_single_page);
                }

                @Override
                public String onGetFailedToLoadCountText() {
                    return getString(R.string.grid_no_match_found);
                }

                @Override
                public void onGotDatas(LoadRemoteAuthorsTask.Authors result) {
                    updateRefreshMessageTextView();
                    updateScrollView();
                }

                @Override
                public void onFailedToLoad() {
                    updateRefreshMessageTextView();
                    updateScrollView();
                }

                @Override
                public void onItemClick(LoadRemoteAuthorsTask.Authors dataPart,
                                        int index, int number) {
                    handleItemClick(dataPart, index, number);
                }
            });
    }

    @Override
    protected AuthorPage onCreatePageForViewPager(int index) {
        return new AuthorPage(getActivity(), requestGenerator, getInflater(), index,
                new BaseGridPage.EventListener<LoadRemoteAuthorsTask.Authors>() {
                    @Override
                    public String onGetLoadingText(int index) {
                        int pageCount = getPageCount();
                        String text;
                        // A pageCount of -1 means no result has set the count yet.
                        if (pageCount == -1) {
                            text = getString(R.string.loading);
                        } else {
                            assert(pageCount != 0);
                            text = String.format(
                                    getString(R.string.grid_loading_page),
                                    index + 1, pageCount);
                        }
                        return text;
                    }

                    @Override
                    public String onGetPageCountText(int index) {
                        String text = null;
                        try {
                            // An IllegalStateException thrown anywhere in this block is swallowed,
                            // and the method then returns null.
                            int pageCount = getPageCount();
                            if (pageCount == 0) {
                                text = getString(R.string.grid_no_match_found);
                            } else if (pageCount == 1) {
                                text = getString(R.string.grid_loaded_single_page);
                            } else {
                                text = String.format(getString(R.string.grid_loaded_page),
                                        index + 1, pageCount);
                            }
                        } catch (IllegalStateException e) {}

                        return text;
                    }

                    @Override
                    public String onGetFailedToLoadCountText() {
                        return getString(R.string.grid_no_match_found);
                    }

                    @Override
                    public void onGotDatas(LoadRemoteAuthorsTask.Authors result) {
                        int pageCount = getPageCount();
                        int authorTotalCount = result.getAuthorCount();
                        // Only the first result to arrive sets the count, by ceiling division. For
                        // example, 25 authors with a display count of 12 gives 25 / 12 = 2 with
                        // remainder 1, so 3 pages.
                        if (pageCount == -1) {
                            pageCount = authorTotalCount / Config.getAuthorDisplayCount();
                            if (authorTotalCount % Config.getAuthorDisplayCount() > 0) {
                            ++pageCount;
                            }
                            setPageCount(pageCount);
                        }
                    }

                    @Override
                    public void onFailedToLoad() {
                    }

                    @Override
                    public void onItemClick(LoadRemoteAuthorsTask.Authors dataPart, int index, int number) {
                        handleItemClick(dataPart, index, number);
                    }
                });
    }


    public static class AuthorPage extends BaseGridPage<LoadRemoteAuthorsTask.Authors,
            Author> {
        /**
         * Twelve cell view ids in grid order. onGetItemIds asserts that this count matches the
         * configured display count.
         */
        private static int[] itemIds;

        static {
            itemIds = new int[] {
                    R.id.author_item_0,
                    R.id.author_item_1,
                    R.id.author_item_2,
                    R.id.author_item_3,
                    R.id.author_item_4,
                    R.id.author_item_5,
                    R.id.author_item_6,
                    R.id.author_item_7,
                    R.id.author_item_8,
                    R.id.author_item_9,
                    R.id.author_item_10,
                    R.id.author_item_11,
            };
        }

        private LoadRemoteAuthorsTask loadRemoteAuthorsTask;
        private LinkedList<LoadRemotePortraitBitmapTask> loadRemotePortraitBitmapTasks
                = new LinkedList<>();
        private LoadRemoteAuthorsTask.RequestGenerator requestGenerator;

        public AuthorPage(Context context,
                             LoadRemoteAuthorsTask.RequestGenerator requestGenerator,
                             LayoutInflater inflater,
                             int index, EventListener<LoadRemoteAuthorsTask.Authors> eventListener) {
            super(context, inflater, index, eventListener);

            // The page builds its own generator from the passed one before setting the page
            // number: index 0 requests page 1, and index 2 requests page 3.
            this.requestGenerator
                    = new LoadRemoteAuthorsTask.RequestGenerator(requestGenerator);
            this.requestGenerator.setPageNo(index + 1);
        }

        protected LoadRemoteAuthorsTask.RequestGenerator getRequestGenerator() {
            return requestGenerator;
        }

        @Override
        protected int onGetLayout() {
            return R.layout.page_author_grid;
        }

        @Override
        protected int[] onGetItemIds() {
            assert(Config.getAuthorDisplayCount() == itemIds.length);
            return itemIds;
        }

        @Override
        protected String onDataGetName(Author data) {
            return data.getName();
        }

        @Override
        protected String onDataGetDescription(Author data) {
            // Builds the text as "place|major", using an empty string for any missing city, area
            // or major. For example, no city and major "Oil" gives "|Oil".
            String place;
            if (data.getCity() == null) {
                place = "";
            } else {
                if (data.getCity().getArea() == null) {
                    place = "";
                } else {
                    place = data.getCity().getArea().getName();
                }
            }

            String major;
            if (data.getMajor() == null) {
                major = "";
            } else {
                major = data.getMajor().getName();
            }
            return String.format("%s|%s", place, major);
        }

        @Override
        protected int onDatasGetSize(LoadRemoteAuthorsTask.Authors dataPart) {
            return dataPart.getList().size();
        }

        @Override
        protected Author onDatasGetData(LoadRemoteAuthorsTask.Authors dataPart, int number) {
            return dataPart.getList().get(number);
        }

        /**
         * A cache hit is reported with false and a download with true. The index passed in is
         * handed straight back so the base page can find the cell.
         */
        @Override
        protected void onLoadBitmap(final int index, final Author data) {
            String portraitUrl = data.getPortraitUrl();
            Bitmap result = LoadRemotePortraitBitmapTask.getCache().get(portraitUrl);
            if (result == null) {
                LoadRemotePortraitBitmapTask task
                        = new LoadRemotePortraitBitmapTask(portraitUrl) {
                    @Override
                    protected void onPostExecute(Exception exception, Bitmap result) {
                        super.onPostExecute(exception, result);
                        if (exception == null) {
                            onLoadBitmapGotBitmap(index, result,
                                    true);
                            } else {
                                onLoadBitmapFailed(index);
                            }
                        }
                    };
                // Tasks are only added and never pruned on completion, so the list holds every
                // download started until onCancelTasks.
                loadRemotePortraitBitmapTasks.add(task);
                task.execute();
            } else {
                onLoadBitmapGotBitmap(index, result, false);
            }
        }

        @Override
        protected void onLoadData() {
            // The cache is keyed by the request generator. On a miss, authors reach the base page
            // as they arrive through onProgressUpdate, and the whole result follows in
            // onPostExecute.
            LoadRemoteAuthorsTask.Authors result
                    = LoadRemoteAuthorsTask.getCache().get(requestGenerator);
            if (result == null) {
                System.out.printf("loading\n");
                loadRemoteAuthorsTask = new LoadRemoteAuthorsTask(requestGenerator) {
                @Override
                    protected void onProgressUpdate(Author... values) {
                        super.onProgressUpdate(values);
                        onLoadDataGotData(true, values);
                    }

                    @Override
                    protected void onPostExecute(Exception exception,
                                                 LoadRemoteAuthorsTask.Authors result) {
                        super.onPostExecute(exception, result);
                        if (exception == null) {
                            onLoadDataGotDatas(result);
                        } else {
                            onLoadDataFailed();
                        }
                    }
                };
                loadRemoteAuthorsTask.execute();
            } else {
                System.out.printf("load from cache\n");
                // A cache hit makes the same two calls in the same order as a download, all the
                // items first and then the whole result, so the base page sees the same sequence.
                onLoadDataGotData(false, result.getList().toArray(new Author[0]));
                onLoadDataGotDatas(result);
            }
        }

        @Override
        protected void onCancelTasks() {
            if (loadRemoteAuthorsTask != null) {
                loadRemoteAuthorsTask.cancel(true);
                loadRemoteAuthorsTask = null;
            }

            for (LoadRemotePortraitBitmapTask loadRemotePortraitBitmapTask
                    : loadRemotePortraitBitmapTasks) {
                loadRemotePortraitBitmapTask.cancel(true);
            }
            // Clearing the list drops the cancelled tasks, so the next load starts with an empty
            // list.
            loadRemotePortraitBitmapTasks.clear();
        }
    }
}
