/*
 * Exercises the Room data layer and the preference store under Robolectric, with a new AppDatabase
 * for each test that is closed after it. The profile test goes through ProfileViewModel, whose
 * UserRepository is built on both the user DAO and PreferenceStore, so a change of selection is
 * checked through the repository and through the store. The second test checks that medical
 * reports respect the foreign key to users. It also checks the type query on the separate
 * notification database that the reminder alarms read. Queries run inside runBlocking, and the
 * notification DAO work is moved to Dispatchers.IO.
 */
package com.galrifen.padometer.data

import com.galrifen.padometer.awaitMainLooper
import org.robolectric.RuntimeEnvironment
import com.galrifen.padometer.data.preference.PreferenceStore
import com.galrifen.padometer.data.room.AppDatabase
import com.galrifen.padometer.data.room.MedicalReportRepository
import com.galrifen.padometer.data.room.NotificationRepository
import com.galrifen.padometer.data.room.entity.NotificationData
import com.galrifen.padometer.data.room.UserRepository
import com.galrifen.padometer.data.room.entity.MedicalReport
import com.galrifen.padometer.data.room.entity.User
import com.galrifen.padometer.viewmodels.ProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private lateinit var db: AppDatabase
    private lateinit var store: PreferenceStore
    private lateinit var profiles: ProfileViewModel

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // A new database for each test; it already holds the guest row that the first assertions
        // expect.
        db = AppDatabase.create(app)
        store = PreferenceStore(app)
        profiles = ProfileViewModel(UserRepository(db.userDao(), store))
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun createUpdateSwitchAndDeleteProfile() = runBlocking {
        // A fresh database already holds the guest, and the guest is the selection.
        assertEquals(listOf("Guest112"), db.userDao().observeUsers().first()!!.map { it.userId })
        // The selected user is read through the view model's repository, which is built on both
        // the DAO and the store.
        assertEquals("Guest112", profiles.repository.getSelectedUser().first()!!.userId)

        val anna = User(name = "Anna", gender = "Female", userType = "USER_TYPE_ME")
        profiles.insertUser(anna)
        // Selecting Anna must show through the same repository read that returned the guest.
        profiles.setDefaultUser(anna.userId)
        assertEquals("Anna", profiles.repository.getSelectedUser().first()!!.name)

        profiles.updateUser(anna.copy(name = "Anna B", age = 31))
        assertEquals(31, profiles.userFlow(anna.userId).first()!!.age)

        val ben = User(name = "Ben", gender = "Male", userType = "USER_TYPE_FAMILY", relation = "Son")
        profiles.insertUser(ben)
        // Ben is selected by writing the store directly rather than through the view model, and
        // the flow read confirms the id was saved.
        store.saveProfileData(ben.userId)
        assertEquals(ben.userId, store.getUserIdFlow().first())

        // Deleting the selected user selects the first one left (the guest row comes first).
        profiles.deleteUser(ben.userId)
        // The reselection after a delete has not finished when deleteUser returns. The main looper
        // is therefore pumped, up to the given limit, until the store's user name reads the guest
        // again.
        awaitMainLooper(200) { runBlocking { store.userName.first() } == "Guest112" }
        assertNull(profiles.userFlow(ben.userId).first())
        // Anna survives the delete, and the guest row is listed first.
        assertEquals(listOf("Guest112", anna.userId), db.userDao().observeUsers().first()!!.map { it.userId })
    }

    @Test
    fun guestRowsMeetTheirKeysAndRemindersQueryByType() = runBlocking {
        val reports = MedicalReportRepository(db.medicalReports()).reportsDao
        fun report(owner: String) =
            MedicalReport(userOwnerId = owner, reportType = "LabReport", reportTitle = "Blood", reportDate = 1L, doctor = null, notes = null, fileUri = listOf("a.pdf"))
        // The guest has a row, so a guest's report meets its foreign key.
        reports.insertReport(report("Guest112"))
        // fileUri is a list column and comes back as the same one-element list.
        assertEquals(listOf(listOf("a.pdf")), reports.getReports("Guest112").first().map { it.fileUri })

        // A user's rows go with the user (foreign key cascade).
        val carl = User(name = "Carl", gender = "Male")
        profiles.insertUser(carl)
        reports.insertReport(report(carl.userId))
        db.userDao().delete(carl.userId)
        // Once the user row is deleted, no report for that owner remains, which the cascade on the
        // foreign key provides.
        assertNull(MedicalReportRepository(db.medicalReports()).isReportPresent(carl.userId).first())

        // The alarm workers read the reminder rows of one type.
        val notifications = NotificationRepository(RuntimeEnvironment.getApplication())
        // Room refuses main-thread queries here, so the inserts and the type query run on the IO
        // dispatcher.
        val medicine = withContext(Dispatchers.IO) {
            val dao = notifications.notificationDatabase!!.daoAccess()
            dao.insert(NotificationData(userOwnerId = "Guest112", relatedTypeId = 1, reminderType = "Book Appointment", nameForDoctorOrMedicine = "Dr A", startDate = 5L))
            dao.insert(NotificationData(userOwnerId = "Guest112", relatedTypeId = 2, reminderType = "Manage Medicine", nameForDoctorOrMedicine = "Pill", medicineTimes = listOf(3600000L), daysOfWeek = listOf(2, 4)))
            // Only rows whose reminderType equals the given string come back, so the appointment
            // row is left out.
            notifications.getNotificationsByType("Manage Medicine")
        }
        // The weekday list survives the round trip as [2, 4].
        assertEquals(listOf("Pill" to listOf(2, 4)), medicine!!.map { it.nameForDoctorOrMedicine to it.daysOfWeek })
    }
}
