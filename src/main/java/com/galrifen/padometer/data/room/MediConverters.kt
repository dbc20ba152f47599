package com.galrifen.padometer.data.room

import androidx.room.TypeConverter
import com.google.gson.Gson

/**
 * JSON forms of the medicine columns: dose times (List<Long>), week days (List<Int>) and the dose
 * statuses (ArrayList<String>), each read back through its MediConverters$...$listType$1 token.
 */
open class MediConverters : Converters() {
    @TypeConverter
    fun toLongList(json: String?): List<Long>? =
        json?.let { Gson().fromJson(it, `MediConverters$toLongList$listType$1`().type) }

    @TypeConverter
    fun fromLongList(list: List<Long>?): String? = list?.let { Gson().toJson(it) }

    @TypeConverter
    fun toIntList(json: String?): List<Int>? =
        json?.let { Gson().fromJson(it, `MediConverters$toIntList$listType$1`().type) }

    @TypeConverter
    fun fromIntList(list: List<Int>?): String? = list?.let { Gson().toJson(it) }

    @TypeConverter
    fun toStringList(json: String?): ArrayList<String>? =
        json?.let { Gson().fromJson(it, `MediConverters$toStringList$listType$1`().type) }

    @TypeConverter
    fun fromStringList(list: ArrayList<String>?): String? = list?.let { Gson().toJson(it) }
}
