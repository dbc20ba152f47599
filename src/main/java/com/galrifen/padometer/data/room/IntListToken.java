package com.galrifen.padometer.data.room;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token that captures List<? extends Integer> for reading JSON arrays.
 */
public final class IntListToken extends TypeToken<List<? extends Integer>> {}
