/*
 * Room database with five entity tables, plus type converters for dates and lists. Each abstract
 * getter returns the DAO for one table, and create builds the database over a named file.
 */
package com.galrifen.padometer.data.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.galrifen.padometer.data.room.entity.AppointmentData;
import com.galrifen.padometer.data.room.entity.DoseStatus;
import com.galrifen.padometer.data.room.entity.MedicalReport;
import com.galrifen.padometer.data.room.entity.MedicineReminder;
import com.galrifen.padometer.data.room.entity.User;

import converters.DateConverters;
import converters.ListConverters;

import dao.DoseStatusDao;
import dao.MedicalReportDao;
import dao.MedicineReminderDao;
import dao.UserAppointmentDao;
import dao.UserDao;

/**
 * This is version 1 and create adds no migrations, so any change to an entity needs a version bump
 * and a migration, or Room fails when it opens the file.
 */
@Database(
        entities = {User.class, MedicalReport.class, DoseStatus.class, MedicineReminder.class, AppointmentData.class},
        exportSchema = false,
        version = 1
)
@TypeConverters({DateConverters.class, ListConverters.class})
public abstract class AppDatabase extends RoomDatabase {
    public abstract UserDao userDao();
    public abstract MedicalReportDao medicalReports();
    public abstract DoseStatusDao doseStatus();
    public abstract MedicineReminderDao medicineReminder();
    public abstract UserAppointmentDao userAppointments();

    /** Opens the app's database file; the singleton component keeps the one instance. */
    public static AppDatabase create(Context context) {
        // Each call builds a new instance over the same file; Room opens the file only on the
        // first query.
        return Room.databaseBuilder(context, AppDatabase.class, "health_diary.db").build();
    }
}
