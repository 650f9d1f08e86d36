/*
 * Read handle on a journal entry that gives back its lock on close; when the last open handle
 * closes on an entry marked dirty, the journal flushes that entry.
 */
package app.diskcache;

import java.io.Closeable;

public final class EntrySnapshot implements Closeable {
    public final Journal journal;
    public final JournalEntry entry;
    public boolean closed;

    public EntrySnapshot(Journal journal, JournalEntry entry) {
        super();
        this.journal = journal;
        this.entry = entry;
    }

    @Override
    public final void close() {
        // Closing twice does nothing, so each snapshot lowers the entry's lock count exactly once.
        if(this.closed) {
            return;
        }
        this.closed = true;
        Journal journal = this.journal;
        synchronized(journal) {
            JournalEntry entry = this.entry;
            --entry.lockCount;
            if(entry.lockCount == 0 && entry.dirty) {
                journal.flushEntry(entry);
            }
        }

    }
}
