// Stand-in for the legacy Firebase realtime-database client's DataSnapshot:
// a read-only view of one node of a parsed JSON tree (null element = missing node).
package com.firebase.client;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final JsonElement element;

    DataSnapshot(JsonElement element) {
        this.element = element;
    }

    public DataSnapshot child(String name) {
        if (element != null && element.isJsonObject()) {
            // Looks up one key only, so a name containing slashes finds nothing here, unlike the
            // Firebase client, which follows it as a path.
            return new DataSnapshot(element.getAsJsonObject().get(name));
        }
        return new DataSnapshot(null);
    }

    public Object getValue() {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive p = element.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            if (p.isNumber()) {
                // Returns Gson's Number, where the Firebase client gives Long or Double.
                return p.getAsNumber();
            }
            return p.getAsString();
        }
        // Nested numbers come back as Double, even whole ones.
        return new Gson().fromJson(element, Object.class);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (element != null && element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(e.getValue()));
            }
        } else if (element != null && element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                children.add(new DataSnapshot(e));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        if (element != null && element.isJsonObject()) {
            JsonObject o = element.getAsJsonObject();
            return o.size();
        }
        if (element != null && element.isJsonArray()) {
            JsonArray a = element.getAsJsonArray();
            return a.size();
        }
        return 0;
    }
}
