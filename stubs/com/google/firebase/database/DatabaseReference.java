// Stand-in for Firebase Realtime Database: a path into the JSON tree of the file that the system
// property database.file names (stubs/database.json when unset).
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.TreeSet;

public class DatabaseReference {

    private final String path;
    private final boolean byKey;

    DatabaseReference(String path, boolean byKey) {
        this.path = path;
        this.byKey = byKey;
    }

    /**
     * Returns a DatabaseReference where Firebase returns a Query. It sorts keys as plain strings,
     * whereas Firebase puts keys that parse as 32-bit integers first, in number order.
     */
    public DatabaseReference orderByKey() {
        return new DatabaseReference(path, true);
    }

    /**
     * Reads the file and hands the node at this path to the listener at once, on the calling
     * thread: a null value where the path is absent, onCancelled where the file can't be read.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        JsonElement node;
        try (Reader reader = new InputStreamReader(new FileInputStream(
                System.getProperty("database.file", "stubs/database.json")), StandardCharsets.UTF_8)) {
            node = JsonParser.parseReader(reader);
        } catch (IOException | JsonParseException e) {
            listener.onCancelled(new DatabaseError(e));
            return listener;
        }
        for (String key : path.split("/")) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        }
        if (byKey && node != null && node.isJsonObject()) {
            JsonObject sorted = new JsonObject();
            for (String key : new TreeSet<>(node.getAsJsonObject().keySet()))
                sorted.add(key, node.getAsJsonObject().get(key));
            node = sorted;
        }
        listener.onDataChange(new DataSnapshot(node));
        return listener;
    }

    /**
     * The file is read once per listener in any case, so this is addValueEventListener.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(listener);
    }

    /**
     * Listeners are not kept once they have had the node, so there is nothing to remove.
     */
    public void removeEventListener(ValueEventListener listener) {
    }
}
