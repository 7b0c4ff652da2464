/*
 * Owns the young-mode home tab fragments for a HomeYoungActivity. A three-entry list is filled
 * lazily with the shelf, store and young-mode fragments from BookShelfManager's providers.
 * switchTab hides the current fragment and adds or shows the target in R.id.fragment_container,
 * tagged with its position. As a lifecycle observer of the activity, it finishes HomeActivity on
 * ON_CREATE, at most once per manager. removeAllFragments clears tagged fragments left from
 * earlier managers. The activity also uses this class for the logout dialog.
 */
package com.km.app.home.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.kmxs.reader.R;
import com.kmxs.reader.home.ui.HomeActivity;
import com.kmxs.reader.utils.CommonMethod;
import com.kmxs.reader.widget.navigation.KMNavigationBarTwo;
import com.torlebex.qmmodulecore.appinfo.entity.DelayConfigResponse;
import com.torlebex.qmsdk.app.AppManager;
import com.torlebex.qmsdk.tools.LogCat;

import java.util.ArrayList;
import java.util.List;

import unnamed.StoreFragmentProvider;
import unnamed.LogoutDialog;
import unnamed.BookShelfManager;
import unnamed.ShelfFragmentProvider;
import unnamed.TopClickable;
import unnamed.Task;
import unnamed.TaskChain;

public class HomeYoungManager implements LifecycleObserver {

    /**
     * Each index is a tab position. The list is filled by initFragments.
     */
    public List<Fragment> fragments;
    public ShelfFragmentProvider shelfProvider;
    public StoreFragmentProvider bookStoreProvider;

    /**
     * The fragment switchTab last showed. It is null until the first switch.
     */
    public Fragment currentFragment;

    /**
     * Limits the HomeActivity finish to once per manager instance.
     */
    public boolean hasLaunchedHome = false;

    public HomeYoungActivity activity;

    public HomeYoungManager(HomeYoungActivity activity) {
        this.activity = activity;
        if (activity != null) {
            activity.getLifecycle().addObserver(this);
        }
    }

    public final void trackTabClick(int position) {
        // Positions 0–2 send the shelf, bookstore and settings click events, and other positions
        // send nothing. Programmatic switches are counted as clicks too.
        switch (position) {
            case 0:
                CommonMethod.trackEvent("teenager_tab_shelf_click");
                break;
            case 1:
                CommonMethod.trackEvent("teenager_tab_bookstore_click");
                break;
            case 2:
                CommonMethod.trackEvent("teenager_tab_settings_click");
                break;
            default:
                break;
        }
    }

    /**
     * An observer added after the activity's onCreate is still brought up to the current state by
     * Lifecycle, so a manager created later also receives this call.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (!hasLaunchedHome) {
            hasLaunchedHome = true;
            new TaskChain().then(new Task() {
                @Override
                public void run() {
                    AppManager.getInstance().finishActivity(HomeActivity.class);
                }
            }).execute();
        }
    }

    public void showLogoutDialog() {
        // A fresh default LogoutSetting goes to the dialog, which must have been registered in the
        // activity's initDialog.
        DelayConfigResponse.LogoutSetting setting=new DelayConfigResponse.LogoutSetting();
        ((LogoutDialog) activity.dialogHelper.getDialog(LogoutDialog.class)).setLogoutSetting(setting);
        activity.dialogHelper.showDialog(LogoutDialog.class);
    }

    public void switchTab(KMNavigationBarTwo navigationBar,int position) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment targetFragment = getFragmentAt(position);
        // Compares by reference. Reselecting the current tab skips the transaction; if that tab is
        // the bookstore (page 1) and its fragment implements TopClickable, it scrolls to the top
        // instead.
        if (currentFragment != targetFragment) {
            FragmentTransaction ft = fm.beginTransaction();
            // The first time, the fragment is added with tag String.valueOf(position), which is
            // the tag removeAllFragments looks up. Later times only toggle visibility, so fragment
            // state is kept.
            if (!targetFragment.isAdded()) {
                if (currentFragment != null) {
                    ft.hide(currentFragment)
                            .add(R.id.fragment_container, targetFragment, String.valueOf(position))
                            .commitAllowingStateLoss();
                } else {
                    ft.add(R.id.fragment_container, targetFragment, String.valueOf(position))
                            .commitAllowingStateLoss();
                }
            } else {
                if (currentFragment == null) {
                    ft.show(targetFragment)
                            .commitAllowingStateLoss();
                } else {
                    ft.hide(currentFragment)
                            .show(targetFragment)
                            .commitAllowingStateLoss();
                }
            }
            currentFragment = targetFragment;
            if (navigationBar != null) {
                navigationBar.setSelectedItem(position);
            }
            // Tracking runs only when the tab actually changed.
            trackTabClick(position);
        } else if (bookStoreProvider != null && activity.getCurrentPage() == 1 && fragments.get(1) instanceof TopClickable) {
            ((TopClickable) fragments.get(1)).clickToTop();
        }
    }

    public final void initFragments(){
        if(fragments==null){
            fragments=new ArrayList<>(3);
        }
        if(bookStoreProvider==null){
            bookStoreProvider= BookShelfManager.getStoreProvider();
        }
        if(shelfProvider==null){
            shelfProvider=BookShelfManager.getShelfProvider();
        }
        fragments.add(0,shelfProvider.getBookYoungShelfFragment());
        fragments.add(1,bookStoreProvider.getBookYoungStoreFragment());
        // add(index, ...) inserts, so each call places three new entries at the front of whatever
        // the list already holds.
        fragments.add(2,BookShelfManager.getYoungModeHelper().getYoungModelFragment());
    }

    public final Fragment getFragmentAt(int currentPage) {
        // The list is built on first use. A position beyond the list, or a slot that stays null
        // after rebuilding, yields a new blank Fragment; for example, position 3 returns one.
        if (fragments == null || fragments.size() <= 0) {
            initFragments();
        }
        if (fragments != null && fragments.size() > currentPage) {
            Fragment fragment = fragments.get(currentPage);
            if(fragment!=null){
                return  fragment;
            }
            initFragments();
            fragment = fragments.get(currentPage);
            if(fragment!=null){
                return  fragment;
            }
        }
        return new Fragment();
    }

    public void removeAllFragments() {
        LogCat.d("HomeYoungManager removeAllFragment");
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment;
        // Tags "0" to "2" match the tags switchTab uses. commit, unlike commitAllowingStateLoss,
        // throws if it runs after the activity has saved its state.
        for (int i = 0; i < 3; i++) {
            fragment = manager.findFragmentByTag(String.valueOf(i));
            if (fragment != null && fragment.isAdded()) {
                transaction.remove(fragment);
                LogCat.d(String.format("HomeYoungManager remove %1s", fragment.getClass().getSimpleName()));
            }
        }
        transaction.commit();
    }

}
