// Stand-in for the Calldorado SDK's entry class (obfuscated member names as the app calls them).
// Plain: it keeps the user's answers to the SDK's conditions in a preferences file and shows no
// caller-id screens of its own.
package com.calldorado;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class Calldorado {

    public enum Condition { EULA, PRIVACY_POLICY }

    private static final String PREFS = "calldorado_stand_in";

    private Calldorado() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** acceptConditions(context, conditions) */
    public static void a(Context context, Map<Condition, Boolean> conditions) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<Condition, Boolean> condition : conditions.entrySet()) {
            editor.putBoolean(condition.getKey().name(), condition.getValue());
        }
        editor.apply();
    }

    /** getAcceptedConditions(context): every condition with the user's answer, false if none. */
    public static Map<Condition, Boolean> e(Context context) {
        Map<Condition, Boolean> accepted = new HashMap<>();
        for (Condition condition : Condition.values()) {
            accepted.put(condition, prefs(context).getBoolean(condition.name(), false));
        }
        return accepted;
    }

    /** Turns one of the SDK's own settings on or off; the stand-in has none. */
    public static void o(Context context, boolean enabled) {
    }
}
