package converters

import com.galrifen.padometer.data.room.MediConverters

/**
 * The list converters the databases declare: those of Converters (List<String>) and
 * MediConverters (List<Long>, List<Int>, ArrayList<String>) under one name.
 */
class ListConverters : MediConverters()
