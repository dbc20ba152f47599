/*
 * Exercises the main screen's shell under Robolectric: the bottom bar tied to the three-page
 * pager, the home cards and reminder sheet routing through the dashboard's nested graph, the
 * notifications list read from Room, the settings rows, and deep links that arrive through the
 * splash. launch builds MainActivity either directly or from the intent that throughSplash
 * captures after the splash and launch-ad screens. It swaps the graph destinations listed in
 * otherAreas for blank fragments and drains the looper before returning. page, navHost and home
 * then step from a pager page to the dashboard's NavHostFragment and on to its current
 * HomeFragment, idling after each move so transactions have committed.
 */
package com.galrifen.padometer.shell

import com.galrifen.padometer.awaitMainLooper
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.application.appsrc.activity.LanguageActivity
import com.galrifen.padometer.R
import com.galrifen.padometer.data.preference.PreferenceStore
import com.galrifen.padometer.data.room.AppDatabase
import com.galrifen.padometer.data.room.NotificationRepository
import com.galrifen.padometer.data.room.entity.NotificationData
import com.galrifen.padometer.data.room.entity.User
import com.galrifen.padometer.engine.TransLaunchFullAdsActivity
import com.galrifen.padometer.ui.activities.MainActivity
import com.galrifen.padometer.ui.activities.PreProfileActivity
import com.galrifen.padometer.ui.activities.ProfileActivity
import com.galrifen.padometer.ui.activities.SplashActivity
import com.galrifen.padometer.ui.dialogs.RemindersBottomSheet
import com.galrifen.padometer.ui.fragments.DashboardFragment
import com.galrifen.padometer.ui.fragments.HomeFragment
import com.galrifen.padometer.ui.fragments.NotificationFragment
import com.galrifen.padometer.ui.fragments.SettingsFragment
import com.galrifen.padometer.viewmodels.ProfileViewModel
import androidx.lifecycle.ViewModelProvider
import databinding.FragmentNotificationBinding
import engine.app.fcm.GCMPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The main shell's jobs (issue 3), each run from MainActivity as the app opens it. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    /**
     * The preference, repository, database and intent helpers below are all built on this
     * application.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Fully qualified class names, matched against the className the factory is asked for, so
     * these screens are never built for real when the graph reaches them.
     */
    private val otherAreas = listOf(
        "AddReportsFragment", "AddAppointmentsFragment", "BMIFragment", "AddMedicineFragment", "ScheduleMedicineFragment",
    ).map { "com.galrifen.padometer.ui.fragments.$it" }

    /** What a returning user's start with a deep-link extra hands to the main screen: splash, launch-ad screen. */
    private fun throughSplash(clickValue: String): Intent {
        // Marks the user as returning, so the splash skips the first-run terms step and moves on
        // by itself.
        GCMPreferences(app).run { setFirstTime(false); setFirsttimeString("false") }
        // Robolectric does not start the manifest's providers; WorkManager's initializer is one.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // deepLinkExtrasLandOnTheirPage later checks, by the page MainActivity opens on, that this
        // click_value reached the main screen.
        val start = Intent(app, SplashActivity::class.java).putExtra("click_type", "deeplink").putExtra("click_value", clickValue)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, start).setup().get()
        // Advances the paused main looper's clock by 12 s, so work the splash posted with a delay
        // has run before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        var next = shadowOf(splash).nextStartedActivity
        // When the splash went to the launch-ad screen, that screen is run with the same intent,
        // and its own next start is returned in place of the splash's.
        if (next.component!!.className == TransLaunchFullAdsActivity::class.java.name) {
            next = shadowOf(Robolectric.buildActivity(TransLaunchFullAdsActivity::class.java, next).setup().get()).nextStartedActivity
        }
        return next
    }

    /**
     * With no click value, MainActivity starts directly. With one, the intent comes from the real
     * splash path, and the assertion makes sure that path ended at MainActivity.
     */
    private fun launch(clickValue: String? = null): MainActivity {
        val intent = if (clickValue == null) Intent(app, MainActivity::class.java) else throughSplash(clickValue)
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
        // screens of other areas that the graph reaches stand in as blank fragments here
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className in otherAreas) Fragment() else super.instantiate(classLoader, className)
        }
        val activity = controller.setup().get()
        // Drains queued main-thread work so the pager pages and the graph's start screen exist
        // before the tests look them up.
        idle()
        shadowOf(activity).clearNextStartedActivities() // the notification-permission request
        return activity
    }

    /**
     * Runs only the tasks already due on the paused looper; the clock is not advanced, so delayed
     * posts stay pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Selecting the page and then idling lets the pager attach that position's fragment; the !!
     * makes a missing fragment fail at this point.
     */
    private fun MainActivity.page(position: Int): Fragment {
        binding.viewpager.currentItem = position
        idle()
        return getFragmentAt(position)!!
    }

    /**
     * Page 0 is the DashboardFragment, whose child NavHostFragment in navHostHomeDashboard holds
     * the graph that the home cards navigate within.
     */
    private fun MainActivity.navHost() =
        (page(0) as DashboardFragment).childFragmentManager.findFragmentById(R.id.navHostHomeDashboard) as NavHostFragment

    /**
     * The primary navigation fragment is the graph's current destination, so this cast holds only
     * while home is on top; callers pop back before calling it again.
     */
    private fun NavHostFragment.home(): HomeFragment {
        idle()
        return childFragmentManager.primaryNavigationFragment as HomeFragment
    }

    /**
     * Idles after the click, so any navigation, dialog or started intent it causes is in place for
     * the next assertion.
     */
    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick().also { idle() }

    /**
     * Each call takes one started intent off the shadow's record and returns null once none is
     * left.
     */
    private fun MainActivity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun bottomNavigationAndPagerSwitchTogether() {
        val activity = launch()
        val nav = activity.binding.bottomNavigationView
        // Menu items map to pages in order: dashboard 0, notification 1, setting 2.
        nav.selectedItemId = R.id.item_notification
        assertEquals(1, activity.binding.viewpager.currentItem)
        nav.selectedItemId = R.id.item_setting
        assertEquals(2, activity.binding.viewpager.currentItem)
        // When the pager is moved directly, the bar's selection is checked only after idle(), so
        // the pager's posted callbacks have run.
        activity.binding.viewpager.currentItem = 0
        idle()
        assertEquals(R.id.item_dashboard, nav.selectedItemId)
        activity.binding.viewpager.currentItem = 1
        idle()
        assertEquals(R.id.item_notification, nav.selectedItemId)
        // back from the Notifications and Settings pages returns to the dashboard
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(0, activity.binding.viewpager.currentItem)
        nav.selectedItemId = R.id.item_setting
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.item_dashboard, nav.selectedItemId)
    }

    @Test
    fun homeCardsViewAllAndAddButtonGoWhereTheySay() {
        val activity = launch()
        val host = activity.navHost()
        val controller = host.navController
        // Each card should push its own destination. Popping after each card brings home back on
        // top, so host.home() can cast again.
        for ((card, screen) in listOf(
            R.id.cardReports to R.id.reportsFragment, R.id.cardAppointments to R.id.doctorAppointmentFragment,
            R.id.cardBmi to R.id.bmiFragment, R.id.cardMedicines to R.id.medicineAdderFragment,
        )) {
            host.home().click(card)
            assertEquals(screen, controller.currentDestination!!.id)
            controller.popBackStack()
        }

        val home = host.home()
        // The FAB opens a sheet tagged reminderBottomSheet in home's child manager. Its second
        // option should navigate to AddReminderFragment and dismiss the sheet, which may still be
        // in the middle of removal.
        home.click(R.id.fabAddReminder)
        val sheet = home.childFragmentManager.findFragmentByTag("reminderBottomSheet") as RemindersBottomSheet
        sheet.bindingNullable!!.secondText.performClick()
        idle()
        assertEquals(R.id.AddReminderFragment, controller.currentDestination!!.id)
        assertTrue(sheet.isRemoving || !sheet.isAdded)
        controller.popBackStack()

        // View all does not navigate inside the graph. It moves the pager to the notifications
        // page and records 1 in pendingPageIndex.
        host.home().click(R.id.textViewAll)
        assertEquals(1, activity.binding.viewpager.currentItem)
        assertEquals(1, activity.pendingPageIndex)
    }

    @Test
    fun notificationsTabListsTheStoredRemindersOnEachVisitAndInANewMainActivity() {
        val first = launch()
        // Robolectric gives each test fresh app storage, so no reminders exist yet and the list
        // should start empty.
        val emptyList = (first.page(1) as NotificationFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for an adapter, then allows ten rounds of idling plus 20 ms, so any late
        // background result would show up before the empty count is asserted.
        awaitMainLooper { emptyList.adapter != null }
        repeat(10) { idle(); Thread.sleep(20) }
        assertEquals(0, emptyList.adapter!!.itemCount)
        // Leaving for page 0 makes the later page(1) a second visit, which is expected to pick up
        // rows written while the tab was away.
        first.page(0)

        // written through a database instance of its own, as the medicine and appointment screens do
        val visit = java.util.GregorianCalendar(2025, java.util.Calendar.MARCH, 10, 15, 28).timeInMillis
        // The rows are written on Dispatchers.IO through a separate database instance that is then
        // closed. The tab still has to list them, which shows its list comes from the stored
        // table.
        runBlocking(Dispatchers.IO) {
            NotificationRepository(app).notificationDatabase!!.run {
                // The appointment, inserted second, is the row asserted at adapter position 1
                // below.
                daoAccess().insert(NotificationData(userOwnerId = "Guest112", relatedTypeId = 1, reminderType = "Manage Medicine", nameForDoctorOrMedicine = "Aspirin", startDate = 0L))
                daoAccess().insert(NotificationData(userOwnerId = "Guest112", relatedTypeId = 2, reminderType = "Book Appointment", nameForDoctorOrMedicine = "Dr. Lee", actualVisitTime = visit))
                close()
            }
        }
        first.page(1)
        awaitMainLooper { emptyList.adapter!!.itemCount == 2 }
        // A new MainActivity follows, to check that a freshly created notifications tab also lists
        // the stored rows.
        first.finish()

        val activity = launch()
        val tab = activity.page(1) as NotificationFragment
        val list = FragmentNotificationBinding.bind(tab.requireView()).recyclerView
        awaitMainLooper { (list.adapter?.itemCount ?: 0) == 2 }
        // An explicit measure and layout at 1080 by 1920 makes the RecyclerView bind its rows, so
        // position 1 has a view holder to look up.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Dr. Lee", row.findViewById<android.widget.TextView>(R.id.notificationTitle).text.toString())
        // The detail line joins the reminder type and the visit date, shown as day, short month
        // and year, with a middle dot between them.
        assertEquals("Book Appointment · 10 Mar 2025", row.findViewById<android.widget.TextView>(R.id.notificationDetail).text.toString())
    }

    @Test
    fun settingsRowsOpenTheirScreensAndIntents() {
        val activity = launch()
        val settings = activity.page(2) as SettingsFragment
        val profiles = ViewModelProvider(activity)[ProfileViewModel::class.java]
        // The profile row's target depends on the loaded user, so the test first waits for the
        // activity-scoped ProfileViewModel to post one.
        awaitMainLooper { profiles.userLiveData.value != null }

        settings.click(R.id.profileLayout)
        awaitMainLooper { shadowOf(activity).peekNextStartedActivity() != null }
        // With no selected user saved, the row is expected to open PreProfileActivity with
        // key_is_from_home set to true.
        val guest = activity.nextStarted()
        assertEquals(PreProfileActivity::class.java.name, guest.component!!.className)
        assertTrue(guest.getBooleanExtra("key_is_from_home", false))

        // Each row's start is read right after its click, so every intent is matched to its own
        // row: chooser for share, SENDTO for feedback, VIEW for more apps, and a data URI
        // containing the package for rating.
        settings.click(R.id.shareBtn)
        assertEquals(Intent.ACTION_CHOOSER, activity.nextStarted().action)
        settings.click(R.id.feedBackBtn)
        assertEquals(Intent.ACTION_SENDTO, activity.nextStarted().action)
        settings.click(R.id.moreAppsBtn)
        assertEquals(Intent.ACTION_VIEW, activity.nextStarted().action)
        settings.click(R.id.ratingBtn)
        assertTrue(activity.nextStarted().data.toString().contains(app.packageName))
        // About us starts no activity; it shows a dialog.
        settings.click(R.id.aboutUsBtn)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        settings.click(R.id.languageBtn)
        assertEquals(LanguageActivity::class.java.name, activity.nextStarted().component!!.className)
    }

    @Test
    fun settingsProfileRowEditsTheSelectedRealUser() {
        // The user is written through its own database instance and saved as selected before
        // MainActivity starts, so the view model loads this user instead of the default one.
        val anna = User(name = "Anna", gender = "Female", userType = "USER_TYPE_ME")
        runBlocking {
            AppDatabase.create(app).run { userDao().insert(anna); close() }
            PreferenceStore(app).saveSelectedUser(anna.userId)
        }
        val activity = launch()
        val settings = activity.page(2) as SettingsFragment
        val profiles = ViewModelProvider(activity)[ProfileViewModel::class.java]
        // The test waits for this userId rather than any value, so it does not act on the default
        // user posted first.
        awaitMainLooper { profiles.userLiveData.value?.userId == anna.userId }

        settings.click(R.id.profileLayout)
        awaitMainLooper { shadowOf(activity).peekNextStartedActivity() != null }
        // For a stored user, the row opens ProfileActivity in UPDATE mode, with the user's id and
        // type as extras.
        val edit = activity.nextStarted()
        assertEquals(ProfileActivity::class.java.name, edit.component!!.className)
        assertEquals("UPDATE", edit.getStringExtra("operation"))
        assertEquals(anna.userId, edit.getStringExtra("intentUserId"))
        assertEquals("USER_TYPE_ME", edit.getStringExtra("userType"))
    }

    @Test
    fun languageFromSettingsSavesThePickedPositionAndReturns() {
        val main = launch()
        (main.page(2) as SettingsFragment).click(R.id.languageBtn)
        val language = Robolectric.buildActivity(LanguageActivity::class.java, main.nextStarted()).setup().get()
        val list = language.binding.recyclerView as RecyclerView
        // A 5000 px tall layout gives position 3 a bound row to click. The button then confirms
        // the choice: position 3 is stored, the screen finishes and the result is RESULT_OK.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        language.binding.button.performClick()

        assertEquals(3, GCMPreferences(app).language)
        assertTrue(language.isFinishing)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(language).resultCode)
    }

    @Test
    fun deepLinkExtrasLandOnTheirPage() {
        // Each launch runs the whole splash path with a different click_value. DL_BMI keeps the
        // pager on the dashboard but sends its graph to the BMI screen.
        val settings = launch("DL_SETTINGS")
        assertEquals(2, settings.binding.viewpager.currentItem)
        assertEquals(R.id.item_setting, settings.binding.bottomNavigationView.selectedItemId)

        val timer = launch("DL_TIMER")
        assertEquals(1, timer.binding.viewpager.currentItem)
        assertEquals(1, timer.pendingPageIndex)

        val bmi = launch("DL_BMI")
        val dashboard = bmi.getFragmentAt(0) as DashboardFragment
        assertNotNull(dashboard.navController.currentDestination)
        assertEquals(R.id.bmiFragment, dashboard.navController.currentDestination!!.id)
    }
}
