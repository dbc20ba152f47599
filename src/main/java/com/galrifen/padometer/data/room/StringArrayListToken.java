package com.galrifen.padometer.data.room;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token that captures ArrayList<String> for reading JSON string arrays.
 */
public final class StringArrayListToken extends TypeToken<ArrayList<String>> {}
