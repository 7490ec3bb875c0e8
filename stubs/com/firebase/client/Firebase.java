// Stand-in for the legacy Firebase realtime-database Android client (com.firebase.client.Firebase).
// The database is a local JSON file named by the system property "firebase.database";
// the URL's host is never contacted, its path selects the node in the JSON tree.
package com.firebase.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Firebase {
    private final String url;

    public Firebase(String url) {
        this.url = url;
    }

    public static void setAndroidContext(Context context) {
        // no-op: reading the local file needs no context
    }

    public void keepSynced(boolean keepSynced) {
        // no-op: the local file is always in sync
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        DataSnapshot snapshot = null;
        String error = null;
        try {
            String file = System.getProperty("firebase.database");
            if (file == null) {
                error = "system property firebase.database is not set";
            } else {
                JsonElement node;
                try (Reader reader = new InputStreamReader(
                        Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
                    node = JsonParser.parseReader(reader);
                }
                for (String part : new URL(url).getPath().split("/")) {
                    if (part.isEmpty()) {
                        continue;
                    }
                    node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(part) : null;
                }
                snapshot = new DataSnapshot(node);
            }
        } catch (Exception e) {
            error = "cannot read database: " + e;
        }
        final DataSnapshot result = snapshot;
        final FirebaseError failure = error == null ? null : new FirebaseError(error);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    listener.onCancelled(failure);
                } else {
                    listener.onDataChange(result);
                }
            }
        });
        return listener;
    }
}
