package com.galrifen.padometer.data.room

import androidx.room.TypeConverter
import com.google.gson.Gson

/**
 * JSON form of a List<String> column (the report's file paths). The element type comes from the
 * type-token subclass StringListToken.
 */
open class Converters {
    @TypeConverter
    fun fromJsonToList(json: String?): List<String>? =
        json?.let { Gson().fromJson(it, StringListToken().type) }

    @TypeConverter
    fun fromListToJson(list: List<String>?): String? = list?.let { Gson().toJson(it) }
}
