/*
 * Robolectric test of MainFragment placed over MainActivity's content, with steps run in order on
 * one activity. The fragment has three tabs on a ViewPager, and selecting tab 1 creates a
 * HistoryFragment child. Its options menu has six items; the settings item moves the pager to page
 * 2, which is no longer the home page. A screenshot result is shared as a content Uri of a file
 * under the app's external files directory. The home item opens NoAdsActivity, and
 * GPSExerciseFragment can replace the fragment and show its title.
 */
package com.galrifen.padometer.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galrifen.padometer.R;
import com.galrifen.padometer.activities.NoAdsActivity;
import com.galrifen.padometer.fragments.GPSExerciseFragment;
import com.galrifen.padometer.fragments.HistoryFragment;
import com.galrifen.padometer.fragments.MainFragment;
import com.galrifen.padometer.ui.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Test
    public void tabsAndMenuOfTheMainPageAndTheGpsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment main = new MainFragment();
        // commitNow adds the fragment at once, so the tab and pager views can be looked up right
        // after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("History", tabs.getTabAt(1).getText().toString());
        assertEquals("Settings", tabs.getTabAt(2).getText().toString());
        assertTrue(main.isHomePage());

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // The pager's adapter creates page fragments in MainFragment's child manager, not in the
        // activity's manager.
        assertTrue(main.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HistoryFragment));

        // A PopupMenu only supplies an empty Menu for onCreateOptionsMenu, which is called
        // directly to inflate into it.
        Menu menu = new PopupMenu(activity, pager).getMenu();
        main.onCreateOptionsMenu(menu, new MenuInflater(activity));
        assertEquals(6, menu.size());
        assertTrue(menu.findItem(R.id.remove_ads_icon).isVisible());

        // clickMenuItem goes through the activity's menu dispatch, which hands the item on to the
        // fragment.
        shadowOf(activity).clickMenuItem(R.id.settings_icon);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(main.isHomePage());

        // a screenshot is shared as a content Uri of the file written for it
        main.onActivityResult(101, -1, null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shot = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shot.getScheme());
        // The Uri's last segment is the file name under "Pedometer/Screen Share/" in the external
        // files directory.
        assertTrue(new File(activity.getExternalFilesDir(null), "Pedometer/Screen Share/" + shot.getLastPathSegment()).isFile());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(NoAdsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Replacing the content shows GPSExerciseFragment without starting a new activity.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new GPSExerciseFragment()).commitNow();
        assertEquals(activity.getString(R.string.pedo_gps_exercise),
                ((TextView) activity.findViewById(R.id.tv_gps_exercise_title)).getText().toString());
    }
}
