/*
 * State of one cache key in the Journal: two clean value files and two matching temporary files,
 * their lengths, the active editor, a count of open snapshots, and readable and dirty flags.
 * snapshot hands out a read handle only when the entry is readable, has no editor, is not dirty
 * and fileSystem.c returns true for every clean file.
 */
package app.diskcache;

import app.repository.E_2;

import java.io.IOException;
import java.util.ArrayList;

public final class JournalEntry {
    public final Journal journal;
    public final String key;
    public final long[] lengths;
    public final ArrayList cleanFiles;
    public final ArrayList dirtyFiles;
    public boolean readable;
    public Editor currentEditor;
    public int lockCount;
    public boolean dirty;

    public JournalEntry(Journal journal, String key) {
        this.journal = journal;
        this.key = key;
        // every entry keeps two value files
        this.lengths = new long[2];
        this.cleanFiles = new ArrayList(2);
        this.dirtyFiles = new ArrayList(2);
        // Names come from the key: for key abc the clean names are abc.0 and abc.1 and the
        // temporary names abc.0.tmp and abc.1.tmp, each passed to directory.d.
        StringBuilder fileBuilder = new StringBuilder(key);
        fileBuilder.append('.');
        int truncateTo = fileBuilder.length();
        for(int i = 0; i < 2; ++i) {
            fileBuilder.append(i);
            this.cleanFiles.add(this.journal.directory.d(fileBuilder.toString()));
            fileBuilder.append(".tmp");
            this.dirtyFiles.add(this.journal.directory.d(fileBuilder.toString()));
            // Cuts back to the key and dot so the next index does not append to the previous name.
            fileBuilder.setLength(truncateTo);
        }
    }

    public final EntrySnapshot snapshot() {
        if(!this.readable) {
            return null;
        }

        if(this.currentEditor != null || this.dirty) {
            return null;
        }

        ArrayList sources = this.cleanFiles;
        int count = sources.size();
        for(int i = 0; i < count; ++i) {
            E_2 file = (E_2)sources.get(i);
            // If fileSystem.c returns false for any clean file, the entry is flushed and no
            // snapshot is made, and null is returned even when the flush throws.
            if(!this.journal.fileSystem.c(file)) {
                try {
                    if(false) {
                        throw (IOException) null;
                    }
                    this.journal.flushEntry(this);
                    return null;
                }
                catch(IOException ignore) {
                    return null;
                }
            }
        }

        // Each snapshot adds one lock; EntrySnapshot.close removes it.
        ++this.lockCount;
        return new EntrySnapshot(this.journal, this);
    }
}
