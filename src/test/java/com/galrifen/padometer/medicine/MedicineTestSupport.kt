package com.galrifen.padometer.medicine

import com.galrifen.padometer.awaitMainLooper
import android.Manifest
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.galrifen.padometer.R
import com.galrifen.padometer.data.preference.PreferenceStore
import com.galrifen.padometer.data.room.AppDatabase
import com.galrifen.padometer.data.room.NotificationDatabase
import com.galrifen.padometer.data.room.entity.MedicineReminder
import com.galrifen.padometer.data.room.entity.NotificationData
import com.galrifen.padometer.data.room.entity.User
import com.galrifen.padometer.ui.activities.MainActivity
import com.galrifen.padometer.ui.fragments.DashboardFragment
import dao.NotificationDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import java.util.Calendar

/** Shared steps of the medicine tests: the app's screens, its two databases, a profile. */
object Med {
    val app get() = RuntimeEnvironment.getApplication()
    private var opened: Pair<Any, Pair<AppDatabase, NotificationDao>>? = null

    /** The app's two databases, opened once per test (each test has its own application). */
    private fun open() = opened?.takeIf { it.first === app }?.second ?: (AppDatabase.create(app) to
        Room.databaseBuilder(app, NotificationDatabase::class.java, "notification_db").build().daoAccess())
        .also { opened = app to it }
    val db get() = open().first
    val notifications get() = open().second

    /** Database work off the main thread (Room refuses it there), waited for. */
    fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Runs the main looper until [done] holds (the screens save and load on background threads). */
    fun until(done: () -> Boolean) = awaitMainLooper(400, 10, done)

    /**
     * WorkManager started as the manifest's start-up provider starts it (Robolectric does not start
     * providers), for this test's application and in the app's main process, so that it runs the
     * works itself (an earlier test's instance is dropped).
     */
    fun startWorkManager() {
        instanceFields.forEach { it.set(null, null) }
        app.applicationInfo.processName = app.packageName
        ShadowApplication.setProcessName(app.packageName)
        WorkManager.initialize(app, Configuration.Builder().build())
    }

    private val instanceFields = listOf("sDefaultInstance", "sDelegatedInstance")
        .map { WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true } }

    /** MainActivity as the app starts it, with notifications allowed. */
    fun launch(): MainActivity {
        startWorkManager()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { until { true } }
    }

    private fun navHost(activity: MainActivity) = activity.supportFragmentManager.fragments
        .first { it is DashboardFragment }.childFragmentManager
        .findFragmentById(R.id.navHostHomeDashboard) as NavHostFragment

    fun nav(activity: MainActivity) = navHost(activity).navController

    /** The destination on screen in the dashboard's NavHost, once it is [T]. */
    inline fun <reified T : Fragment> screen(activity: MainActivity): T {
        var found: T? = null
        until { found = current(activity) as? T; found?.view != null }
        return found!!
    }

    fun current(activity: MainActivity): Fragment? = navHost(activity).childFragmentManager.primaryNavigationFragment

    /** Home > Medicines, as the user opens the day list. */
    fun openMedicines(activity: MainActivity) {
        activity.findViewById<View>(R.id.cardMedicines).performClick()
    }

    fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)

    fun RecyclerView.laidOut(): RecyclerView = apply { measure(0, 0); layout(0, 0, 1080, 2000) }

    /** Today at [hour]:[minute], as the schedule screen stores a time of day. */
    fun todayAt(hour: Int, minute: Int = 0): Long = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    fun daysFromToday(days: Int): Long = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }.timeInMillis

    /** A stored reminder with its notification row, as a save on the schedule screen leaves them. */
    fun store(name: String, times: List<Long>, user: String = "Guest112", start: Long = daysFromToday(0),
              end: Long = 0L, days: List<Int>? = null): Long = io {
        val frequency = if (days == null) "Once Daily" else "Specific Days of the Week (Custom)"
        val id = db.medicineReminder().insert(MedicineReminder(userOwnerId = user, medicineType = "Pills", name = name,
            startDate = start, endDate = end, frequency = frequency, times = times, daysOfWeek = days))
        notifications.insert(NotificationData(reminderId = id, userOwnerId = user, relatedTypeId = id,
            reminderType = "Manage Medicine", nameForDoctorOrMedicine = name, medicineType = "Pills", startDate = start,
            endDate = end, frequency = frequency, medicineTimes = times, daysOfWeek = days))
        id
    }

    /** A family member's profile, selected as the app's profile screens select one. */
    fun selectProfile(name: String): String = io {
        val user = User(name = name, gender = "Female", userType = "USER_TYPE_FAMILY")
        db.userDao().insert(user)
        PreferenceStore(app).saveSelectedUser(user.userId)
        user.userId
    }
}
