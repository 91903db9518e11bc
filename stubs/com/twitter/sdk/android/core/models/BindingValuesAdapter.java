// Stand-in for Twitter Kit's BindingValuesAdapter (the SDK is not available here): reads a card's values as empty.
package com.twitter.sdk.android.core.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class BindingValuesAdapter implements JsonDeserializer<BindingValues> {
    @Override
    public BindingValues deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return new BindingValues();
    }
}
