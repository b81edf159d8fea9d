// Stand-in for Google Play Games saved games (not served here): only the members this app calls.
package com.google.android.gms.games.snapshot;

import java.io.File;

/** An opened save: its metadata and its contents. */
public class Snapshot {
    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;

    public Snapshot(String name, File saved, File pending) {
        metadata = new SnapshotMetadata(name);
        contents = new SnapshotContents(saved, pending);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
