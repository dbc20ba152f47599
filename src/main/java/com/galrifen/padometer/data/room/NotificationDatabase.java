/*
 * Room database with a single notification table at version 1, using list type converters, whose
 * only access to the table is the DAO returned by daoAccess.
 */
package com.galrifen.padometer.data.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.galrifen.padometer.data.room.entity.NotificationData;

import converters.ListConverters;

import dao.NotificationDao;

@Database(entities = {NotificationData.class}, exportSchema = false, version = 1)
@TypeConverters({ListConverters.class})
public abstract class NotificationDatabase extends RoomDatabase {
    public abstract NotificationDao daoAccess();
}
