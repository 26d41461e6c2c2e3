/*
 * Hosts a bottom-tab screen that swaps one of three child fragments (my activities, downloaded,
 * search) into its own container and keeps the host activity's title in step with the chosen tab.
 * On a first start the presenter's init builds a plain menu and sets the index. On recreation the
 * view state instead replays the saved first-time flag and index, then builds the menu with that
 * tab preselected. Every index change goes through setCurrentFragment, which mirrors the value
 * into the view state and retitles the host. The tab listeners, the presenter and the view state
 * therefore all work through the shared currentFragment and isFirstTime fields.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.activities;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnMenuTabClickListener;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ui.activities.activities.activitieslist.IActivitiesListView;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.downloadedactivities.DownloadedActivitiesFragment;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.myactivities.MyActivitiesFragment;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.search.SearchActivitiesFragment;

public class ActivitiesFragment extends BaseViewStateFragment<IActivitiesView, ActivitiesPresenter> implements IActivitiesView{

    private static final String TAG = "ActivitiesFragment";

    // Fragments ID(s)
    private static final int FRAGMENT_MY_ACTIVITIES = 0;
    private static final int FRAGMENT_DOWNLOADED_ACTIVITIES = 1;
    private static final int FRAGMENT_SEARCH_ACTIVITIES = 2;

    /**
     * Starts at the downloaded index. The tab handlers compare against it so that selecting the
     * tab already shown does not replace the child fragment again.
     */
    private int currentFragment = FRAGMENT_DOWNLOADED_ACTIVITIES;
    private BaseApplication baseApplication;
    private BottomBar mBottomBar;
    /**
     * Gates the my-activities branch, but only in createMenu(int). It is cleared there once the
     * menu items are set, and the view state restores it.
     */
    private boolean isFirstTime = true;

    @BindView(R.id.fragmentContainerActivitiesFragment) FrameLayout fragmentContainerActivitiesFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_activities;
    }

    /**
     * The returned object receives the index through setCurrentFragment and is what apply replays
     * onto this view after recreation.
     */
    @Override public ViewState createViewState() {
        return new ActivitiesViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Runs when there is no restored view state, so the presenter builds the plain menu and
        // picks the initial index.
        presenter.init();
    }

    @Override public ActivitiesPresenter createPresenter() {
        return new ActivitiesPresenter();
    }

    @Override
    protected void injectDependencies() {
        // baseApplication supplies the context for colour lookups in both createMenu variants, so
        // it has to be set before either menu builder runs.
        baseApplication = BaseApplication.getInstance();
    }

    @Override
    public void setIsFirstTime(Boolean isFirstTime) {
        this.isFirstTime = isFirstTime;
        // viewState can still be null while the fragment is being set up, hence the check; the
        // field is updated regardless.
        ActivitiesViewState vs = (ActivitiesViewState) viewState;
        if (vs != null) {
            vs.setIsFirstTime(isFirstTime);
        }
    }

    @Override
    public void setCurrentFragment(Integer currentFragment) {
        this.currentFragment = currentFragment;
        ActivitiesViewState vs = (ActivitiesViewState) viewState;
        if (vs != null) {
            vs.setCurrentFragment(currentFragment);
        }
        // Every index change retitles the host activity through setTitle.
        setTitle();
    }


    @Override
    public void createMenu(final int selectedPosition) {
        // Attaches to the fragment's root view, whereas createMenu() attaches to the child
        // container. This variant is the one the view state calls on restore.
        mBottomBar = BottomBar.attach(getView(), null);
        mBottomBar.setActiveTabColor(ContextCompat.getColor(baseApplication.getApplicationContext(), R.color.blue_tallazo));
        mBottomBar.useDarkTheme();

        mBottomBar.setItemsFromMenu(R.menu.bottombar_menu_activities_list, new OnMenuTabClickListener() {
            @Override
            public void onMenuTabSelected(@IdRes int menuItemId) {
                switch (menuItemId) {
                    case R.id.bottomBarItemDownloaded:
                        if (currentFragment != FRAGMENT_DOWNLOADED_ACTIVITIES) {
                            setCurrentFragment(FRAGMENT_DOWNLOADED_ACTIVITIES);
                            loadFragment(new DownloadedActivitiesFragment());
                        }
                        break;
                    case R.id.bottomBarItemMyActivities:
                        // While isFirstTime is still true this branch does nothing, so a
                        // my-activities selection that arrives while the items are being set
                        // leaves the current child in place.
                        if (!isFirstTime && currentFragment != FRAGMENT_MY_ACTIVITIES) {
                            setCurrentFragment(FRAGMENT_MY_ACTIVITIES);
                            loadFragment(new MyActivitiesFragment());
                        }
                        break;
                    case R.id.bottomBarItemSearch:
                        if (currentFragment != FRAGMENT_SEARCH_ACTIVITIES) {
                            setCurrentFragment(FRAGMENT_SEARCH_ACTIVITIES);
                            loadFragment(new SearchActivitiesFragment());
                        }
                        break;
                }
            }

            @Override
            public void onMenuTabReSelected(@IdRes int menuItemId) { }
        });
        // Cleared before the tab is selected so that the selection below can reach the
        // my-activities branch; the value is also passed on to the view state.
        setIsFirstTime(false);
        // selectedPosition is the restored index, which setCurrentFragment has already stored. If
        // the tab at that position maps to the same index, the guards skip reloading the child.
        mBottomBar.selectTabAtPosition(selectedPosition, false);
    }

    @Override
    public void createMenu() {
        mBottomBar = BottomBar.attach(fragmentContainerActivitiesFragment, null);
        mBottomBar.setActiveTabColor(ContextCompat.getColor(baseApplication.getApplicationContext(), R.color.blue_tallazo));
        mBottomBar.useDarkTheme();

        mBottomBar.setItemsFromMenu(R.menu.bottombar_menu_activities_list, new OnMenuTabClickListener() {
            @Override
            public void onMenuTabSelected(@IdRes int menuItemId) {
                switch (menuItemId) {
                    case R.id.bottomBarItemDownloaded:
                        if (currentFragment != FRAGMENT_DOWNLOADED_ACTIVITIES) {
                            loadFragment(new DownloadedActivitiesFragment());
                            setCurrentFragment(FRAGMENT_DOWNLOADED_ACTIVITIES);
                        }
                        break;
                    case R.id.bottomBarItemMyActivities:
                        if (currentFragment != FRAGMENT_MY_ACTIVITIES) {
                            loadFragment(new MyActivitiesFragment());
                            setCurrentFragment(FRAGMENT_MY_ACTIVITIES);
                        }
                        break;
                    case R.id.bottomBarItemSearch:
                        if (currentFragment != FRAGMENT_SEARCH_ACTIVITIES) {
                            loadFragment(new SearchActivitiesFragment());
                            setCurrentFragment(FRAGMENT_SEARCH_ACTIVITIES);
                        }
                        break;
                }
            }

            @Override
            public void onMenuTabReSelected(@IdRes int menuItemId) {
                // Only the search tab reacts to reselection, and only when the stored index is not
                // already search.
                switch (menuItemId) {
                    case R.id.bottomBarItemSearch:
                        if (currentFragment != FRAGMENT_SEARCH_ACTIVITIES) {
                            loadFragment(new SearchActivitiesFragment());
                            setCurrentFragment(FRAGMENT_SEARCH_ACTIVITIES);
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void loadFragment(Fragment fragment) {
        // Skips the transaction when the fragment is not added, because getActivity() would then
        // be null. replace removes whatever child currently occupies the container.
        if(isAdded()){
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragmentContainerActivitiesFragment, fragment);
            transaction.commit();
        }
    }

    /**
     * Maps the current index to a title string; any unknown index falls back to the my-activities
     * title.
     */
    private void setTitle(){
        try{
            switch (currentFragment) {
                case FRAGMENT_MY_ACTIVITIES:
                    showDialog(R.string.activity_activities_list_my_activities);
                    break;
                case FRAGMENT_DOWNLOADED_ACTIVITIES:
                    showDialog(R.string.activity_activities_list_downloaded);
                    break;
                case FRAGMENT_SEARCH_ACTIVITIES:
                    showDialog(R.string.activity_activities_list_search);
                    break;
                default:
                    showDialog(R.string.activity_activities_list_my_activities);
            }
        } catch (Exception e){
            Log.e(TAG, "setTitle Error");
            e.printStackTrace();
        }
    }

    /**
     * Sets the title of the host activity
     * @param titleStringResource String resource
     */
    private void showDialog(int titleStringResource){
        try{
            // The cast throws when the host does not implement IActivitiesListView; that exception
            // is caught and printed, and the title stays unchanged. A detached fragment yields
            // null here and is skipped.
            IActivitiesListView activityInterface = (IActivitiesListView) getActivity();
            if(activityInterface != null){
                activityInterface.setTitle(titleStringResource);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
