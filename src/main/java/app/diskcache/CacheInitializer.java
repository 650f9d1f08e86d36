/*
 * Coroutine body that prepares a Journal: under the journal's lock it reads the journal and, when
 * 2000 or more redundant operations are counted, rebuilds it. It does nothing if the journal is
 * not initialized or is already closed. Failures never propagate; a failed read sets readFailed,
 * and a failed rebuild sets rebuildFailed and assigns journalWriter the result of c6.b.b.
 */
package app.diskcache;

import java.io.IOException;

import kotlinx.coroutines.CoroutineScope;

import app.core2.l_2;

public final class CacheInitializer extends E5.j_2 implements L5.e {
    public final Journal cache;

    public CacheInitializer(Journal cache, C5.e completion) {
        super(2, completion);
        this.cache = cache;
    }

    @Override
    public final C5.e create(Object value, C5.e completion) {
        // Returns a fresh instance bound to the same journal for each call, each with its own
        // completion.
        return new CacheInitializer(this.cache, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CacheInitializer)this.create(((CoroutineScope)p1), ((C5.e)p2))).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        D5.a_2 suspended = D5.a_2.COROUTINE_SUSPENDED;
        s.j_2.O(result);
        Journal journal = this.cache;
        synchronized(journal) {
            // Returns l_2.a without touching files when the journal is not initialized or already
            // closed.
            if(!journal.initialized || journal.closed) {
                return l_2.a;
            }

            try {
                if(false) {
                    throw (IOException) null;
                }
                journal.readJournal();
            }
            catch(IOException e) {
                journal.readFailed = true;
            }

            try {
                if(false) {
                    throw (IOException) null;
                }
                // Runs whether or not the read above failed, because the two try blocks are
                // independent; 1999 redundant operations skip the rebuild, 2000 trigger it.
                if(journal.redundantOpCount >= 2000) {
                    journal.rebuildJournal();
                }
            }
            catch(IOException e) {
                journal.rebuildFailed = true;
                journal.journalWriter = c6.b.b(new c6.h_2());
            }
        }
        return l_2.a;
    }
}
