/*
 * Keeps the file system handle and builds the Journal from the size limit, that handle, the
 * directory and the dispatcher, holding both for callers.
 */
package app.diskcache;

import app.repository.E_2;
import app.repository.z;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CacheHolder {
    public final z fileSystem;
    public final Journal cache;

    public CacheHolder(long maxSize, z fileSystem, E_2 validatedDir, CoroutineDispatcher dispatcher) {
        super();
        this.fileSystem = fileSystem;
        this.cache = new Journal(maxSize, fileSystem, validatedDir, dispatcher);
    }
}
