// Stand-in for Firebase Realtime Database: the value of one node, mapped onto Java types by Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;

public class DataSnapshot {

    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    /**
     * Maps the node onto the type that the indicator's subclass names, or null where it is absent.
     */
    public <T> T getValue(GenericTypeIndicator<T> t) {
        ParameterizedType indicator = (ParameterizedType) t.getClass().getGenericSuperclass();
        // Gson maps the JSON onto the type here, by field name, rather than Firebase's own class
        // mapper.
        return new Gson().fromJson(node, indicator.getActualTypeArguments()[0]);
    }
}
