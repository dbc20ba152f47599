package com.galrifen.padometer.data.room;

import com.google.common.reflect.TypeToken;

import java.util.List;

/**
 * Guava type token, not a Gson one, that captures List<? extends String>.
 */
public final class StringListToken extends TypeToken<List<? extends String>> {}
