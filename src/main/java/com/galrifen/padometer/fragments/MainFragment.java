/*
 * Hosts a three-page tabbed pager (dashboard, history, settings) and the options menu, whose items
 * open ad prompts, rating, sharing, settings and logout handlers. onCreateView builds the pager
 * through setupViewPager and binds the tabs to it. After that, the show methods and the settings
 * menu item move between pages. currentPage records the page last chosen through setup or these
 * methods, and the show methods use it to skip a switch to the page already recorded.
 */
package com.galrifen.padometer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.galrifen.padometer.R;
import com.galrifen.padometer.activities.NoAdsActivity;
import com.galrifen.padometer.ui.activities.MainActivity;
import com.galrifen.padometer.ui.fragments.DashboardFragment;
import com.galrifen.padometer.ui.fragments.HomeFragment;
import com.galrifen.padometer.ui.fragments.SettingsFragment;
import com.galrifen.padometer.utils.AppConstants;
import com.galrifen.padometer.utils.CustomViewPager;
import com.galrifen.padometer.utils.PUtil;

import engine.app.adshandler.AHandler;
import engine.app.adshandler.PromptHander;
import engine.app.serviceprovider.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment {
    public HomeFragment homeFragment;

    public SettingsFragment settingsFragment;

    private CustomViewPager viewPager;

    private Utils utils;
    /**
     * Page codes differ from pager indices: PAGE_HOME maps to index 0, PAGE_HISTORY to 1 and
     * PAGE_SETTINGS to 2, following the order in which setupViewPager adds the pages.
     */
    private final byte PAGE_HISTORY = 1;
    private final byte PAGE_HOME = 2;
    private final byte PAGE_SETTINGS = 3;
    /**
     * Written only by setupViewPager and the show methods.
     */
    private byte currentPage;

    public MainFragment() {
    }

    private void setupViewPager() {
        // Using the child fragment manager ties the pages' lifecycles to this fragment rather than
        // to the host activity.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        this.homeFragment = new HomeFragment();
        // The program's home page: HomeFragment inside the dashboard's navigation host.
        viewPagerAdapter.addFragment(new DashboardFragment(), getString(R.string.home));
        // The add order fixes the indices the show methods rely on (dashboard 0, history 1,
        // settings 2), and the titles passed here become the tab labels.
        viewPagerAdapter.addFragment(HistoryFragment.newInstance(true), getString(R.string.history));
        this.settingsFragment = new SettingsFragment();
        viewPagerAdapter.addFragment(new SettingsFragment(), getString(R.string.settings));
        this.viewPager.setAdapter(viewPagerAdapter);
        // Index 0 is the dashboard, so currentPage starts as PAGE_HOME to match.
        this.viewPager.setCurrentItem(0);
        this.currentPage = this.PAGE_HOME;
        this.viewPager.setPagingEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 with result -1 (Activity.RESULT_OK) shares a screenshot, and any other
        // result is ignored.
        if (requestCode == 101 && resultCode == -1)
            PUtil.shareScreenshot(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first drops items already added by the activity or other fragments, so only
        // this layout's items remain.
        menu.clear();
        menuInflater.inflate(R.menu.layout_main_page_menu, menu);
        // Forces the remove-ads item visible, whatever the menu layout sets.
        menu.findItem(R.id.remove_ads_icon).setVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_galrifen_main_frag, container, false);
        this.utils = new Utils();
        ((AppCompatActivity)getActivity()).getSupportActionBar();
        container.removeAllViews();
        this.viewPager = view.findViewById(R.id.pager);
        setupViewPager();
        ((TabLayout)view.findViewById(R.id.tabs)).setupWithViewPager(this.viewPager);
        // Without this, the framework would not call this fragment's menu callbacks.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Log.d("SettingsFragmentUI", "Test onOptionsItemSelected11..." + menuItem.getItemId());
        // Every branch returns true, and so does an unmatched id, which tells the framework that
        // the selection is consumed.
        switch (menuItem.getItemId()) {
            // The action bar's home button opens NoAdsActivity.
            case android.R.id.home:
                Intent intent = new Intent(getActivity(), NoAdsActivity.class);
                startActivity(intent);
                return true;
            case R.id.remove_ads_icon:
                AppConstants.logAnalyticsEvent(getActivity(), "firebase_home_frag_menu_setting_click", "HomeFragment_Menu_RemoveAds_Icon_Click", "AN_Home_Frag_Menu_remove_ads_icon_click");
                AHandler.getInstance().showRemoveAdsPrompt(getActivity(), "MAIN_ACTIVITY_INAPP");
                return true;
            case R.id.settings_icon:
                // The host must be a MainActivity for the cast below; it is told of the click
                // first, and then the pager moves to settings.
                AppConstants.logAnalyticsEvent(getActivity(), "firebase_home_frag_menu_setting_click", "HomeFragment_Menu_Setting_Icon_Click", "AN_Home_Frag_Menu_Setting_icon_click");
                ((MainActivity)getActivity()).onSettingsClicked();
                showSettingsPage();
                return true;
            case R.id.rate_us_icon:
                new PromptHander().rateUsDialog(true, getActivity());
                return true;
            case R.id.more_app_icon:
                this.utils.moreApps(getActivity());
                return true;
            case R.id.share_app_icon:
                this.utils.shareUrl(getActivity());
                return true;
            case R.id.log_out:
                AHandler.getInstance().logOut(getActivity());
                return true;
        } 
        return true;
    }

    /**
     * Leaves the menu exactly as onCreateOptionsMenu built it.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {}

    public void showHistoryPage() {
        // viewPager is null until onCreateView runs, and a request for the page already recorded
        // does nothing; history is pager index 1.
        if (viewPager != null && this.currentPage != this.PAGE_HISTORY) {
            this.currentPage = this.PAGE_HISTORY;
            viewPager.setCurrentItem(1);
        }
    }

    public void showHomePage() {
        // Home is pager index 0, not PAGE_HOME's value of 2.
        if (viewPager != null && this.currentPage != this.PAGE_HOME) {
            viewPager.setCurrentItem(0);
            this.currentPage = this.PAGE_HOME;
            Log.d("helllo","Test setupHomeViewPager hsjghsdj "+this.currentPage);
        }
    }

    public void showSettingsPage() {
        // Settings is pager index 2, not PAGE_SETTINGS's value of 3.
        if (viewPager != null && this.currentPage != this.PAGE_SETTINGS) {
            this.currentPage = this.PAGE_SETTINGS;
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * True only when the page last recorded by setup or a show method is home.
     */
    public boolean isHomePage() {
        return (this.currentPage == PAGE_HOME);
    }

    /**
     * Serves a fixed list of fragments built before the adapter is attached, and each position
     * returns the same instance every time.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * addFragment keeps these two lists in step, so one position indexes both a page and its
         * tab title.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating one, so the pager shows whatever
            // was added at that position.
            return this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
