// Stand-in for Google Play Games saved games (not served here): only the members this app calls.
package com.google.android.gms.games.snapshot;

/** A save's metadata; its id is the save's name. */
public class SnapshotMetadata {
    private final String snapshotId;

    SnapshotMetadata(String snapshotId) {
        this.snapshotId = snapshotId;
    }

    public String getSnapshotId() {
        return snapshotId;
    }
}
