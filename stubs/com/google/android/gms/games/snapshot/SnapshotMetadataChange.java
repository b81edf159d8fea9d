// Stand-in for Google Play Games saved games (not served here): only the members this app calls.
package com.google.android.gms.games.snapshot;

/** Metadata to apply when a save is committed. */
public class SnapshotMetadataChange {
    final String description;

    private SnapshotMetadataChange(String description) {
        this.description = description;
    }

    public static final class Builder {
        private String description;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description);
        }
    }
}
