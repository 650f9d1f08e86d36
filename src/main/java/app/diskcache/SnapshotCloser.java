/*
 * Closeable adapter whose close closes the wrapped EntrySnapshot, which itself ignores repeated
 * calls.
 */
package app.diskcache;

import java.io.Closeable;

public final class SnapshotCloser implements Closeable {
    public final EntrySnapshot snapshot;

    public SnapshotCloser(EntrySnapshot snapshot) {
        super();
        this.snapshot = snapshot;
    }

    @Override
    public final void close() {
        this.snapshot.close();
    }
}
