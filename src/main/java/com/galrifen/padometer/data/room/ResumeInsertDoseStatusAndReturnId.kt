/*
 * Calls insertDoseStatusAndReturnId with a null argument and returns its result.
 */
package com.galrifen.padometer.data.room

internal suspend fun MedicineRepository.`resumeInsertDoseStatusAndReturnId`() = insertDoseStatusAndReturnId(null)
