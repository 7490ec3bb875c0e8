// Stand-in for the legacy Firebase realtime-database Android client (com.firebase.client.Firebase).
// The database is a local JSON file named by the system property "firebase.database";
// the URL's host is never contacted, its path selects the node in the JSON tree.
// A listener stays attached until removed; changed(file) is the database's side: every listener
// attached to that file whose node now differs hears it again, as when the server's data changes.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Firebase {
    private static final List<Attached> attached = new ArrayList<>();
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

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Attached entry = new Attached(url, listener, System.getProperty("firebase.database"));
        attached.add(entry);
        entry.read(false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        for (int i = attached.size() - 1; i >= 0; i--) {
            if (attached.get(i).listener == listener && attached.get(i).url.equals(url)) {
                attached.remove(i);
            }
        }
    }

    public static void changed(String file) {
        for (Attached entry : new ArrayList<>(attached)) {
            if (file.equals(entry.file)) {
                entry.read(true);
            }
        }
    }

    private static final class Attached {
        final String url;
        final ValueEventListener listener;
        final String file;
        JsonElement last;

        Attached(String url, ValueEventListener listener, String file) {
            this.url = url;
            this.listener = listener;
            this.file = file;
        }

        /** Reads the node and hands it to the listener on the main thread, if still attached. */
        void read(boolean onlyIfChanged) {
            DataSnapshot snapshot = null;
            String error = null;
            try {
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
                    if (onlyIfChanged && Objects.equals(node, last)) {
                        return;
                    }
                    last = node;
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
                    if (!attached.contains(Attached.this)) {
                        return;
                    }
                    if (failure != null) {
                        listener.onCancelled(failure);
                    } else {
                        listener.onDataChange(result);
                    }
                }
            });
        }
    }
}
