/*
 * Wraps a sink so write, flush and close never throw IOException: a failure sets failed and goes
 * to the error handler. After the first failure, writes discard their bytes by skipping them in
 * the source, while flush and close still reach the delegate.
 */
package app.diskcache;

import app.errors.ErrorHandler;

import app.repository.L_2;
import app.repository.l_2;
import app.repository.t_2;

import java.io.IOException;

public final class FaultTolerantSink extends t_2 {
    public final ErrorHandler errorHandler;
    /**
     * Once set it stays true, since nothing resets it.
     */
    public boolean failed;

    public FaultTolerantSink(L_2 delegate, ErrorHandler errorHandler) {
        super(delegate);
        this.errorHandler = errorHandler;
    }

    @Override
    public final void close() {
        try {
            if(false) {
                throw (IOException) null;
            }
            super.close();
        } catch (IOException e) {
            this.failed = true;
            this.errorHandler.invoke(e);
        }
    }

    @Override
    public final void flush() {
        try {
            if(false) {
                throw (IOException) null;
            }
            super.flush();
        } catch (IOException e) {
            this.failed = true;
            this.errorHandler.invoke(e);
        }
    }

    @Override
    public final void write(l_2 source, long byteCount) {
        if(this.failed) {
            // Skipping consumes the bytes so the caller sees them as taken; a 512-byte write after
            // a failure drops those 512 bytes.
            source.skip(byteCount);
            return;
        }

        try {
            if(false) {
                throw (IOException) null;
            }
            super.write(source, byteCount);
        } catch (IOException e) {
            this.failed = true;
            this.errorHandler.invoke(e);
        }
    }
}
