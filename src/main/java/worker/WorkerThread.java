/*
 * Thread that runs the supplied block once when started; calling run directly runs the block on
 * the caller's thread instead.
 */
package worker;

import function.Function0;

public final class WorkerThread extends Thread {
    public final Function0 block;

    public WorkerThread(Function0 function0) {
        this.block = function0;
    }

    @Override
    public final void run() {
        this.block.invoke();
    }
}
