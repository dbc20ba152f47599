package com.galrifen.padometer.data.room

import androidx.room.TypeConverter
import com.google.gson.Gson

/**
 * JSON forms of the medicine columns: dose times (List<Long>), week days (List<Int>) and the dose
 * statuses (ArrayList<String>), each read back through its type token (LongListToken, IntListToken,
 * StringArrayListToken).
 */
open class MediConverters : Converters() {
    @TypeConverter
    fun toLongList(json: String?): List<Long>? =
        json?.let { Gson().fromJson(it, LongListToken().type) }

    @TypeConverter
    fun fromLongList(list: List<Long>?): String? = list?.let { Gson().toJson(it) }

    @TypeConverter
    fun toIntList(json: String?): List<Int>? =
        json?.let { Gson().fromJson(it, IntListToken().type) }

    @TypeConverter
    fun fromIntList(list: List<Int>?): String? = list?.let { Gson().toJson(it) }

    @TypeConverter
    fun toStringList(json: String?): ArrayList<String>? =
        json?.let { Gson().fromJson(it, StringArrayListToken().type) }

    @TypeConverter
    fun fromStringList(list: ArrayList<String>?): String? = list?.let { Gson().toJson(it) }
}
