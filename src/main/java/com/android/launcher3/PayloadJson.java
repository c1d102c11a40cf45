/*
 * One shared encoder; encode serializes only getValue's result with a default Gson, and a null
 * value becomes the text null.
 */
package com.android.launcher3;

import com.google.gson.Gson;

/** Writes a payload's value as JSON text (through Gson). */
public final class PayloadJson {
    public static final PayloadJson ENCODER = new PayloadJson();

    private final Gson gson = new Gson();

    private PayloadJson() {
    }

    public String encode(Payload payload) {
        return gson.toJson(payload.getValue());
    }
}
