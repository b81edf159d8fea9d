// Stand-in for Google Play Games saved games (not served here): only the members this app calls.
package com.google.android.gms.games.snapshot;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Writes go to the pending file; reads see them, else the committed save. */
public class SnapshotContents {
    private final File saved;
    private final File pending;

    SnapshotContents(File saved, File pending) {
        this.saved = saved;
        this.pending = pending;
    }

    public boolean writeBytes(byte[] content) {
        try (FileOutputStream out = new FileOutputStream(pending)) {
            out.write(content);
            return true;
        } catch (IOException e) {
            Log.e("SnapshotContents", "write failed", e);
            return false;
        }
    }

    public byte[] readFully() throws IOException {
        return Files.readAllBytes((pending.exists() ? pending : saved).toPath());
    }
}
