/*
 * Robolectric tests that drive the profile screens through real activities, views and bottom
 * sheets, then check the outcome in the Room user table and the preference store, both taken from
 * the Hilt application component. The form helper starts ProfileActivity with the operation,
 * userType and intentUserId extras it reads. pick lays out a sheet's list and taps one row, idling
 * the main looper before and after so the sheet is attached and its click handled. Saves finish
 * after the click, so results are read inside awaitMainLooper conditions. Tests that edit or
 * delete Anna call storeAnna first, so the form finds a stored user to load.
 */
package com.galrifen.padometer.profile

import com.galrifen.padometer.awaitMainLooper
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.icu.util.TimeUnit
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.entity.User
import com.galrifen.padometer.enums.AppointmentReminderTimeEnum
import com.galrifen.padometer.enums.MedicineReminderTimeEnum
import com.galrifen.padometer.ui.activities.MainActivity
import com.galrifen.padometer.ui.activities.PreProfileActivity
import com.galrifen.padometer.ui.activities.ProfileActivity
import com.galrifen.padometer.ui.dialogs.AppointmentTimeBottomSheet
import com.galrifen.padometer.ui.dialogs.AvatarBottomSheet
import com.galrifen.padometer.ui.dialogs.DeleteItemDialog
import com.galrifen.padometer.ui.dialogs.MedicineTimeBottomSheet
import com.galrifen.padometer.ui.dialogs.ProfileInfoBottomSheet
import com.galrifen.padometer.ui.dialogs.ProfileSettingsBottomSheet
import com.galrifen.padometer.ui.dialogs.TimeUnitBottomSheet
import com.galrifen.padometer.ui.dialogs.UploadBottomSheet
import com.galrifen.padometer.ui.fragments.DashboardFragment
import dagger.hilt.internal.GeneratedComponentManager
import injection.ApplicationComponent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The profile jobs (issue 4), each run from the screen where it starts. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, not a stored value, so each use asks the application's generated Hilt component
     * again; the DAO and store below are getters built on it.
     */
    private val component get() = (app as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponent
    private val users get() = component.appDatabaseProvider.get().userDao()
    private val store get() = component.preferenceStoreProvider.get()
    /**
     * The same instance is inserted and used for lookups, so its userId is what the form and the
     * store must end up holding.
     */
    private val anna = User(name = "Anna", gender = "Female", userType = "USER_TYPE_ME")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads the first value of the selected-user flow; the tests compare it with user ids, and
     * before a profile is chosen it is Guest112.
     */
    private fun selected() = runBlocking { store.userNameFlow.first() }

    /**
     * Inserts Anna and makes her the selected user, which the UPDATE tests need before they open
     * the form with her id.
     */
    private fun storeAnna() = runBlocking {
        users.insert(anna)
        store.saveSelectedUser(anna.userId)
    }

    private fun form(operation: String, userType: String, userId: String? = null): ProfileActivity {
        val intent = Intent(app, ProfileActivity::class.java)
            .putExtra("operation", operation).putExtra("userType", userType).putExtra("intentUserId", userId)
        // setup() runs the activity to resumed; the idle afterwards lets posted work run before
        // any assertion.
        return Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get().also { idle() }
    }

    /** Taps row [position] of the list in the sheet shown under [tag]. */
    private fun FragmentActivity.pick(tag: String, position: Int, list: (Fragment) -> RecyclerView) {
        idle()
        val rows = list(supportFragmentManager.findFragmentByTag(tag)!!)
        // Rows get view holders only after measure and layout; the 5000-pixel height lets every
        // row of these short lists be laid out, so the position looked up is not null.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 5000)
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun preProfileChoiceOpensTheFormAndSkipGoesToTheMainScreen() {
        val pre = Robolectric.buildActivity(PreProfileActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, pre.binding.btnSkip.visibility)
        // The family card is tapped first, which makes the created intent carry USER_TYPE_FAMILY,
        // as the next assertions check.
        pre.binding.btnAddDeviceFamilyCard.performClick()
        pre.binding.btnCreateProfile.performClick()
        val create = shadowOf(pre).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, create.component!!.className)
        assertEquals("USER_TYPE_FAMILY", create.getStringExtra("userType"))
        assertEquals("INSERT", create.getStringExtra("operation"))

        pre.binding.btnSkip.performClick()
        val main = shadowOf(pre).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Masking with the flag checks that CLEAR_TASK is set whatever other flags the intent has.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Skipping also records in the store that the one-time question was asked; that write
        // lands later, hence the wait.
        awaitMainLooper { runBlocking { store.isOneTimeAsked.first() } == true }
    }

    @Test
    fun createNeedsNameAndGenderThenStoresAndSelectsTheProfile() {
        val form = form("INSERT", "USER_TYPE_FAMILY")
        // Submitting with no name or gender shows the toast, turns both hints red and adds no
        // user: the table still holds only Guest112.
        form.binding.submitButton.performClick()
        assertEquals("Please fill required fields", ShadowToast.getTextOfLatestToast())
        assertEquals(ContextCompat.getColor(app, R.color.red), form.binding.nameField.currentHintTextColor)
        assertEquals(ContextCompat.getColor(app, R.color.red), form.binding.genderField.currentHintTextColor)
        assertEquals(listOf("Guest112"), runBlocking { users.observeUsers().first()!!.map { it.userId } })

        form.binding.genderField.performClick()
        // Row 1 of the gender sheet and row 3 of the relation sheet give Female and Son, as the
        // saved user shows below.
        form.pick("genderBottomSheet", 1) { (it as ProfileInfoBottomSheet).binding!!.list }
        form.binding.relationField.performClick()
        form.pick("relationBottomSheet", 3) { (it as ProfileInfoBottomSheet).binding!!.list }
        form.binding.avatarImage.performClick()
        form.pick("AvatarBottomSheet", 2) { (it as AvatarBottomSheet).binding!!.list }
        // a photo pick that is cancelled keeps the avatar
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        form.binding.uploadButton.performClick()
        // The picker's request is answered with RESULT_CANCELED and no data.
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        form.binding.nameField.setText("Ben")
        form.binding.submitButton.performClick()

        assertEquals(MainActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        // The selection leaves Guest112 once the new profile is stored and chosen.
        awaitMainLooper { selected() != "Guest112" }
        val ben = runBlocking { users.getUser(selected()!!).first()!! }
        assertEquals(listOf("Ben", "Female", "Son", "USER_TYPE_FAMILY"), listOf(ben.name, ben.gender, ben.relation, ben.userType))
        // The avatar from row 2 is kept as a non-empty file whose path is stored as imageUri.
        assertTrue(File(ben.imageUri!!).length() > 0)
    }

    @Test
    fun recreatingTheFormWithSheetsOpenRestoresIt() {
        val controller = Robolectric.buildActivity(ProfileActivity::class.java,
            Intent(app, ProfileActivity::class.java).putExtra("operation", "INSERT").putExtra("userType", "USER_TYPE_ME")).setup()
        // One of each sheet type, each shown under its simple class name as tag.
        val sheets = listOf(AvatarBottomSheet {}, ProfileInfoBottomSheet("Gender", null), ProfileSettingsBottomSheet(controller.get(), null, null),
            UploadBottomSheet(null), TimeUnitBottomSheet(TimeUnit.HOUR, null), MedicineTimeBottomSheet(MedicineReminderTimeEnum.ONCE_DAILY, null),
            AppointmentTimeBottomSheet(AppointmentReminderTimeEnum.BEFORE_1_HOUR, null))
        sheets.forEach { it.show(controller.get().supportFragmentManager, it.javaClass.simpleName) }
        idle()
        // Recreation makes the fragment manager restore every shown sheet, so each must be
        // re-creatable from saved state.
        controller.recreate()
        idle()
        // each sheet is made again by the fragment manager (a time sheet whose restored choice
        // differs from its default closes itself)
        assertTrue(controller.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("AvatarBottomSheet")!!.isAdded)
    }

    @Test
    fun editShowsTheStoredProfileAndSavesAChange() {
        storeAnna()
        val form = form("UPDATE", "USER_TYPE_ME", anna.userId)
        // The form loads the stored user after it opens, so the name is awaited before the other
        // fields are checked.
        awaitMainLooper { form.binding.nameField.text.toString() == "Anna" }
        assertEquals("Female", form.binding.genderField.text.toString())
        // The relation field is hidden for a USER_TYPE_ME profile.
        assertEquals(View.GONE, form.binding.relationField.visibility)

        form.binding.ageField.setText("42")
        form.binding.submitButton.performClick()
        // An update finishes the form; the save completes before the age is read back.
        awaitMainLooper { form.isFinishing }
        assertEquals(42, runBlocking { users.getUser(anna.userId).first()!!.age })
    }

    @Test
    fun homeProfileSheetListsTheProfilesAndPickingOneSelectsIt() {
        // Anna is stored but not selected, so picking her must change the selection.
        runBlocking { users.insert(anna) }
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // screens of other areas that the graph reaches stand in as blank fragments here
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className.endsWith("ReportsFragment") || className.endsWith("MedicineFragment")) Fragment()
                else super.instantiate(classLoader, className)
        }
        val main = controller.setup().get()
        idle()
        val dashboard = main.getFragmentAt(0) as DashboardFragment
        // The home graph's current screen is the primary navigation fragment of the host inside
        // the dashboard.
        val home = (dashboard.childFragmentManager.findFragmentById(R.id.navHostHomeDashboard) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        home.requireView().findViewById<View>(R.id.profileImage).performClick()
        idle()
        val sheet = home.childFragmentManager.findFragmentByTag("profileSettingsBottomSheet") as ProfileSettingsBottomSheet
        val list = sheet.binding.thirdView as RecyclerView
        // Two rows, Guest112 and Anna; row 1 selects Anna, as the final wait shows.
        awaitMainLooper { list.adapter!!.itemCount == 2 }
        // Laid out so the rows have view holders to click.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        awaitMainLooper { selected() == anna.userId }
    }

    @Test
    fun deleteAsksThenRemovesTheProfileAndTheSelectionFallsBack() {
        storeAnna()
        val form = form("UPDATE", "USER_TYPE_ME", anna.userId)
        form.binding.deleteButton.performClick()
        idle()
        // The delete button shows a confirmation dialog; nothing is removed before its positive
        // button is pressed.
        val dialog = form.supportFragmentManager.findFragmentByTag("deleteDialog") as DeleteItemDialog
        assertEquals(form.getString(R.string.deleteAlertTxt), dialog.binding!!.messageView.text.toString())
        dialog.binding!!.positiveButton.performClick()
        // Deleting the selected profile moves the selection back to Guest112, removes Anna's row
        // and finishes the form.
        awaitMainLooper { selected() == "Guest112" }
        assertNull(runBlocking { users.getUser(anna.userId).first() })
        assertTrue(form.isFinishing)
    }
}
