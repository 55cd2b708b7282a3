/*
 * Runs as one background sequence: fetch both stamp sets, turn each pair into a per-set load flag,
 * start and await the child loaders in a fixed interleaved order, write the remote stamps back,
 * initialise the search constants and, on a first load only, read persistence. Child tasks are
 * kept in fields so onCancelled can stop them, and each step checks isCancelled before doing more.
 * Progress advances once per sub-step whether or not that sub-step did any work, which gives 26
 * steps on an uncancelled run.
 */
package com.belvilix.easydecoration.tasks.common;

import android.content.Context;

import com.belvilix.easydecoration.datas.AuthorSearchMode;
import com.belvilix.easydecoration.datas.ProjectOrderStyle;
import com.belvilix.easydecoration.datas.ProjectSearchMode;
import com.belvilix.easydecoration.datas.ProjectSearchRange;
import com.belvilix.easydecoration.datas.TimeStamps;
import com.belvilix.easydecoration.tasks.io.LoadLocalTimeStampsTask;
import com.belvilix.easydecoration.tasks.io.SaveLocalTimeStampsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteHorizontalSplashImageTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteTimeStampsTask;
import com.belvilix.easydecoration.tasks.network.LoadRemoteVerticalSplashImageTask;
import com.belvilix.falselibrary.convenience.task.StepTaskProgress;

/**
 * Reads remote and local stamps and decides per data set whether a remote fetch is needed. Then it
 * loads the sets, saves the stamps, initialises constants and loads persistence. On reload, sets
 * with unchanged stamps are skipped, except cities and sub-types whose areas or types were reloaded.
 */
public class LoadConstantsTask extends BaseCommonTask<Integer, Void> {

    /**
     * When true, only sets whose stamps changed are fetched and persistence is not read again;
     * when false, every set runs.
     */
    private boolean reload;

    private LoadLocalTimeStampsTask loadLocalTimeStampsTask;
    /**
     * Falls back to an empty TimeStamps when the local read throws, so the comparisons still have
     * an object to read.
     */
    private TimeStamps localTimeStamps;
    private LoadRemoteTimeStampsTask loadRemoteTimeStampsTask;
    private TimeStamps remoteTimeStamps;
    /**
     * One flag per data set, set by initLoadFlags: true means the remote stamp is missing or
     * differs from the local one.
     */
    private boolean loadRemoteAboutInfo;
    private boolean loadRemoteSplashImages;
    private boolean loadRemoteAdvertisement;
    private boolean loadRemoteArea;
    private boolean loadRemoteCity;
    private boolean loadRemoteProjectType;
    private boolean loadRemoteProjectSubType;
    private boolean loadRemoteAuthorType;
    private boolean loadRemoteAuthorLevel;
    /**
     * Raised by isLoadRemote exactly when a set needs a fetch; only then does saveTimeStamps()
     * write the remote stamps locally.
     */
    private boolean saveTimeStamps;
    private SaveLocalTimeStampsTask saveLocalTimeStampsTask;

    /**
     * Child tasks. A field left null means that task was never started in this run, and both
     * loadRemotes and onCancelled test for that.
     */
    private LoadRemoteHorizontalSplashImageTask loadRemoteHorizontalSplashImageTask;
    private LoadRemoteVerticalSplashImageTask loadRemoteVerticalSplashImageTask;
    private LoadAboutInfoTask loadAboutInfoTask;
    private LoadAdvertisementsTask loadAdvertisementTask;
    private LoadAreasTask loadAreaTask;
    private LoadCitiesTask loadCityTask;
    private LoadProjectTypesTask loadProjectTypeTask;
    private LoadProjectSubTypesTask loadProjectSubTypeTask;
    private LoadAuthorTypesTask loadAuthorTypeTask;
    private LoadAuthorLevelsTask loadAuthorLevelTask;
    private LoadPersistenceTask loadPersistenceTask;

    /**
     * The last argument, 26, equals the number of step() calls on an uncancelled run: 4 in
     * loadTimeStamps, 20 in loadRemotes and 2 in loadPersistence.
     */
    private StepTaskProgress progress = new StepTaskProgress(0, 0, 100, 26);

    public LoadConstantsTask(Context context, boolean reload) {
        super(context);
        this.reload = reload;
    }

    protected boolean isReload() {
        return reload;
    }

    /**
     * The three progress helpers wrap the shared StepTaskProgress: start once at the beginning,
     * step once per sub-step, end once at the very end.
     */
    protected void publishProgressAtStart() {
        publishProgress(progress.start());
    }

    protected void publishProgressAtEnd() {
        publishProgress(progress.end());
    }

    protected void publishProgress() {
        publishProgress(progress.step());
    }

    /**
     * Returns false only when a non-null remote stamp equals the local one; a null remote stamp
     * always forces a fetch. Example: remote "b" against local "a" returns true and raises
     * saveTimeStamps, while "a" against "a" returns false and leaves the flag untouched. A
     * non-null remote against a null local also loads, since equals(null) is false.
     */
    protected boolean isLoadRemote(String remote, String local) {
        boolean load = true;
        if (remote == null) {
            saveTimeStamps = true;
        } else {
            if (remote.equals(local)) {
                load = false;
            } else {
                saveTimeStamps = true;
            }
        }
        return load;
    }

    /**
     * Needs both stamp objects from loadTimeStamps. saveTimeStamps is reset before the nine
     * comparisons, so it ends up true only if at least one of them asks for a fetch. If the task
     * is already cancelled, every flag keeps its default false.
     */
    protected void initLoadFlags() {
        if (!isCancelled()) {
            saveTimeStamps = false;
            loadRemoteAboutInfo = isLoadRemote(remoteTimeStamps.getAboutInfoTimeStamp(), localTimeStamps.getAboutInfoTimeStamp());
            loadRemoteSplashImages = isLoadRemote(remoteTimeStamps.getSplashImagesTimeStamp(), localTimeStamps.getSplashImagesTimeStamp());
            loadRemoteAdvertisement = isLoadRemote(remoteTimeStamps.getAdvertisementTimeStamp(), localTimeStamps.getAdvertisementTimeStamp());
            loadRemoteArea = isLoadRemote(remoteTimeStamps.getAreaTimeStamp(), localTimeStamps.getAreaTimeStamp());
            loadRemoteCity = isLoadRemote(remoteTimeStamps.getCityTimeStamp(), localTimeStamps.getCityTimeStamp());
            loadRemoteProjectType = isLoadRemote(remoteTimeStamps.getProjectTypeTimeStamp(), localTimeStamps.getProjectTypeTimeStamp());
            loadRemoteProjectSubType = isLoadRemote(remoteTimeStamps.getProjectSubTypeTimeStamp(), localTimeStamps.getProjectSubTypeTimeStamp());
            loadRemoteAuthorType = isLoadRemote(remoteTimeStamps.getAuthorTypeTimeStamp(), localTimeStamps.getAuthorTypeTimeStamp());
            loadRemoteAuthorLevel = isLoadRemote(remoteTimeStamps.getAuthorLevelTimeStamp(), localTimeStamps.getAuthorLevelTimeStamp());
        }
    }

    /**
     * Both stamp tasks are started before either result is awaited, so the remote and local reads
     * can overlap. A failure of the local read is absorbed below, but an exception from the remote
     * getResult is not caught here.
     */
    protected void loadTimeStamps() throws Exception {
        if (!isCancelled()) {
            loadRemoteTimeStampsTask = new LoadRemoteTimeStampsTask();
            loadRemoteTimeStampsTask.execute();
            publishProgress();
            if (!isCancelled()) {
                loadLocalTimeStampsTask = new LoadLocalTimeStampsTask(getContext());
                loadLocalTimeStampsTask.execute();
                publishProgress();
                if (!isCancelled()) {
                    remoteTimeStamps = loadRemoteTimeStampsTask.getResult();
                    publishProgress();
                    if (!isCancelled()) {
                        try {
                            localTimeStamps = loadLocalTimeStampsTask.getResult();
                        } catch (Exception exception) {
                            // Any exception from the local read is replaced by a fresh TimeStamps,
                            // so the run goes on and compares every set against it.
                            localTimeStamps = new TimeStamps();
                        }
                        publishProgress();
                        // Printed after the fallback, so the output shows the values that are
                        // actually compared.
                        debug("remote time stamp = %s\n", remoteTimeStamps);
                        debug("local time stamp = %s\n", localTimeStamps);
                    }
                }
            }
        }
    }

    /**
     * Runs after loadRemotes, so an exception thrown while loading the sets skips it and the old
     * local stamps stay for the next run to compare. The save task is started, but its result is
     * not awaited here.
     */
    protected void saveTimeStamps() throws Exception {
        if (saveTimeStamps && !isCancelled()) {
            System.out.printf("saving time stamp\n");
            saveLocalTimeStampsTask = new SaveLocalTimeStampsTask(getContext(), remoteTimeStamps);
            saveLocalTimeStampsTask.execute();
        }
    }

    /**
     * Except for sub-types and the vertical splash image, each task is awaited only after the next
     * one has started, so consecutive loaders can run together. Areas are awaited before cities
     * start, and project types before sub-types start, because LoadCitiesTask and
     * LoadProjectSubTypesTask write into each item's area or project type.
     */
    protected void loadRemotes() throws Exception {
        if (!isCancelled()) {
            // On a first load every set runs, and the stamp comparison is passed as
            // needUpdateLocal. On reload only sets with changed stamps run, and cities and sub-types
            // also when their areas or types ran, since those come back without them. Progress is
            // published either way, so the step count does not depend on which sets ran.
            if (loadRemoteArea || !reload) {
                loadAreaTask = new LoadAreasTask(getContext(), loadRemoteArea);
                loadAreaTask.execute();
            }
            publishProgress();
            if (!isCancelled()) {
                if (loadRemoteProjectType || !reload) {
                    loadProjectTypeTask = new LoadProjectTypesTask(getContext(), loadRemoteProjectType);
                    loadProjectTypeTask.execute();
                }
                publishProgress();
                if (!isCancelled()) {
                    // On reload with unchanged areas this task is null and nothing is awaited;
                    // otherwise its result is fetched and discarded, which holds the city step
                    // back until the areas are done.
                    if (loadAreaTask != null) {
                        loadAreaTask.getResult();
                    }
                    publishProgress();
                    if (!isCancelled()) {
                        // Example: on a reload where only the area stamp changed, loadRemoteCity
                        // is false but loadRemoteArea is true, so cities are rebuilt and the task
                        // gets needUpdateLocal false.
                        if (loadRemoteCity || loadRemoteArea || !reload) {
                            loadCityTask = new LoadCitiesTask(getContext(), loadRemoteCity);
                            loadCityTask.execute();
                        }
                        publishProgress();
                        if (!isCancelled()) {
                            if (loadProjectTypeTask != null) {
                                loadProjectTypeTask.getResult();
                            }
                            publishProgress();
                            if (!isCancelled()) {
                                // Same rule as for cities: a changed project-type stamp alone
                                // reruns sub-types, and needUpdateLocal still comes only from the
                                // sub-type stamp.
                                if (loadRemoteProjectSubType || loadRemoteProjectType || !reload) {
                                    loadProjectSubTypeTask = new LoadProjectSubTypesTask(getContext(), loadRemoteProjectSubType);
                                    loadProjectSubTypeTask.execute();
                                }
                                publishProgress();
                                if (!isCancelled()) {
                                    if (loadProjectSubTypeTask != null) {
                                        loadProjectSubTypeTask.getResult();
                                    }
                                    publishProgress();
                                    if (!isCancelled()) {
                                        if (loadRemoteAboutInfo || !reload) {
                                            loadAboutInfoTask = new LoadAboutInfoTask(getContext(), loadRemoteAboutInfo);
                                            loadAboutInfoTask.execute();
                                        }
                                        publishProgress();
                                        if (!isCancelled()) {
                                            if (loadCityTask != null) {
                                                // Cities are awaited only here, after the about-info
                                                // task has started, so they may still be loading
                                                // while sub-types are handled.
                                                loadCityTask.getResult();
                                            }
                                            publishProgress();
                                            if (!isCancelled()) {
                                                if (loadRemoteAdvertisement || !reload) {
                                                    loadAdvertisementTask = new LoadAdvertisementsTask(getContext(), loadRemoteAdvertisement);
                                                    loadAdvertisementTask.execute();
                                                }
                                                publishProgress();
                                                if (!isCancelled()) {
                                                    if (loadAboutInfoTask != null) {
                                                        loadAboutInfoTask.getResult();
                                                    }
                                                    publishProgress();
                                                    if (!isCancelled()) {
                                                        if (loadRemoteAuthorType || !reload) {
                                                            loadAuthorTypeTask = new LoadAuthorTypesTask(getContext(), loadRemoteAuthorType);
                                                            loadAuthorTypeTask.execute();
                                                        }
                                                        publishProgress();
                                                        if (!isCancelled()) {
                                                            if (loadAdvertisementTask != null) {
                                                                loadAdvertisementTask.getResult();
                                                            }
                                                            publishProgress();
                                                            if (!isCancelled()) {
                                                                if (loadRemoteAuthorLevel || !reload) {
                                                                    loadAuthorLevelTask = new LoadAuthorLevelsTask(getContext(), loadRemoteAuthorLevel);
                                                                    loadAuthorLevelTask.execute();
                                                                }
                                                                publishProgress();
                                                                if (!isCancelled()) {
                                                                    if (loadAuthorTypeTask != null) {
                                                                        loadAuthorTypeTask.getResult();
                                                                    }
                                                                    publishProgress();
                                                                    if (!isCancelled()) {
                                                                        // Both splash images share one stamp flag and take
                                                                        // no needUpdateLocal argument.
                                                                        if (loadRemoteSplashImages || !reload) {
                                                                            loadRemoteHorizontalSplashImageTask = new LoadRemoteHorizontalSplashImageTask(getContext());
                                                                            loadRemoteHorizontalSplashImageTask.execute();
                                                                        }
                                                                        publishProgress();
                                                                        if (!isCancelled()) {
                                                                            if (loadAuthorLevelTask != null) {
                                                                                loadAuthorLevelTask.getResult();
                                                                            }
                                                                            publishProgress();
                                                                            if (!isCancelled()) {
                                                                                if (loadRemoteSplashImages || !reload) {
                                                                                    loadRemoteVerticalSplashImageTask = new LoadRemoteVerticalSplashImageTask(getContext());
                                                                                    loadRemoteVerticalSplashImageTask.execute();
                                                                                }
                                                                                publishProgress();
                                                                                if (!isCancelled()) {
                                                                                    if (loadRemoteHorizontalSplashImageTask != null) {
                                                                                        loadRemoteHorizontalSplashImageTask.getResult();
                                                                                    }
                                                                                    publishProgress();
                                                                                    if (!isCancelled()) {
                                                                                        if (loadRemoteVerticalSplashImageTask != null) {
                                                                                            loadRemoteVerticalSplashImageTask.getResult();
                                                                                        }
                                                                                        publishProgress();
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the other steps this is not guarded by isCancelled, so it also runs after a cancel.
     */
    protected void initConstants() {
        ProjectSearchRange.init(getContext());
        ProjectOrderStyle.init(getContext());
        ProjectSearchMode.init(getContext());
        AuthorSearchMode.init(getContext());
    }

    /**
     * Persistence is read only on a first load. On reload the field stays null, nothing is
     * awaited, and both progress steps are still published.
     */
    protected void loadPersistence() throws Exception {
        if (!isCancelled()) {
            if (!reload) {
                loadPersistenceTask = new LoadPersistenceTask(getContext());
                loadPersistenceTask.execute();
            }
            publishProgress();
            if (!isCancelled()) {
                if (loadPersistenceTask != null) {
                    loadPersistenceTask.getResult();
                }
                publishProgress();
            }
        }
    }

    @Override
    protected Void doInBackground() throws Exception {
        if (reload) {
            debug("reloading constants\n");
        } else {
            debug("loading constants\n");
        }

        // The order matters: initLoadFlags reads the stamps that loadTimeStamps fetched,
        // saveTimeStamps reads the flag that initLoadFlags computed, and stamps are written only
        // after loadRemotes returns.
        publishProgressAtStart();
        loadTimeStamps();
        initLoadFlags();
        loadRemotes();
        saveTimeStamps();
        initConstants();
        loadPersistence();
        // Reached even after a cancel, since each step skips only its own work.
        publishProgressAtEnd();

        return null;
    }

    @Override
    protected void onCancelled() {
        // Passes true to cancel for each child that was created; a null field belongs to a task
        // this run never started.
        super.onCancelled();
        if (loadRemoteTimeStampsTask != null) {
            loadRemoteTimeStampsTask.cancel(true);
        }
        if (loadLocalTimeStampsTask != null) {
            loadLocalTimeStampsTask.cancel(true);
        }
        if (saveLocalTimeStampsTask != null) {
            saveLocalTimeStampsTask.cancel(true);
        }
        if (loadRemoteHorizontalSplashImageTask != null) {
            loadRemoteHorizontalSplashImageTask.cancel(true);
        }
        if (loadRemoteVerticalSplashImageTask != null) {
            loadRemoteVerticalSplashImageTask.cancel(true);
        }
        if (loadAboutInfoTask != null) {
            loadAboutInfoTask.cancel(true);
        }
        if (loadAdvertisementTask != null) {
            loadAdvertisementTask.cancel(true);
        }
        if (loadAreaTask != null) {
            loadAreaTask.cancel(true);
        }
        if (loadCityTask != null) {
            loadCityTask.cancel(true);
        }
        if (loadProjectTypeTask != null) {
            loadProjectTypeTask.cancel(true);
        }
        if (loadProjectSubTypeTask != null) {
            loadProjectSubTypeTask.cancel(true);
        }
        if (loadAuthorTypeTask != null) {
            loadAuthorTypeTask.cancel(true);
        }
        if (loadAuthorLevelTask != null) {
            loadAuthorLevelTask.cancel(true);
        }
        if (loadPersistenceTask != null) {
            loadPersistenceTask.cancel(true);
        }
    }

}
