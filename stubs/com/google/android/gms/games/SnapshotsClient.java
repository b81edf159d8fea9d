// Stand-in for Google Play Games (not served here): only the members this app calls.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps each named save as a file in filesDir/snapshots. Writes go to NAME.pending until
 * commitAndClose makes them the save. A save stays open, and can't be opened again, until it is committed or
 * discarded.
 */
public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    private final File dir;
    private final Set<String> open = new HashSet<>();

    SnapshotsClient(Context context) {
        dir = new File(context.getFilesDir(), "snapshots");
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        TaskCompletionSource<DataOrConflict<Snapshot>> source = new TaskCompletionSource<>();
        File saved = new File(dir, name);
        File pending = new File(dir, name + ".pending");
        try {
            if (open.contains(name)) {
                throw new IOException("snapshot " + name + " is already open");
            }
            if (!saved.exists()) {
                if (!createIfNotFound) {
                    throw new FileNotFoundException("no snapshot named " + name);
                }
                if (!dir.isDirectory() && !dir.mkdirs() || !saved.createNewFile()) {
                    throw new IOException("cannot create snapshot " + name);
                }
            }
            // Writes left uncommitted by an earlier open are dropped.
            pending.delete();
            open.add(name);
            source.setResult(new DataOrConflict<>(new Snapshot(name, saved, pending)));
        } catch (IOException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        TaskCompletionSource<SnapshotMetadata> source = new TaskCompletionSource<>();
        String name = snapshot.getMetadata().getSnapshotId();
        File pending = new File(dir, name + ".pending");
        open.remove(name);
        if (!pending.exists() || pending.renameTo(new File(dir, name))) {
            source.setResult(snapshot.getMetadata());
        } else {
            source.setException(new IOException("cannot commit snapshot " + name));
        }
        return source.getTask();
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        String name = snapshot.getMetadata().getSnapshotId();
        new File(dir, name + ".pending").delete();
        open.remove(name);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete,
                                                int maxSnapshots) {
        TaskCompletionSource<Intent> source = new TaskCompletionSource<>();
        source.setResult(new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT"));
        return source.getTask();
    }

    /** The opened save; the stand-in keeps one copy per name, so there is never a conflict. */
    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
