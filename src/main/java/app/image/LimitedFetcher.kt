/*
 * Decodes the image under one permit of a shared Semaphore, capping how many decodes run
 * concurrently.
 */
package app.image

import app.request.ImageRequest
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore

internal class LimitedFetcher(
    private val source: ResponseBody2,
    private val options: ImageRequest,
    private val semaphore: Semaphore,
    private val limited: DecodePolicy,
) : DataProvider {

    override suspend fun fetch(): DrawableWithFlag {
        semaphore.acquire()
        try {
            return runInterruptible { decodeImage(source, options, limited) }
        } finally {
            // In finally, so failing or cancelled decodes still return their permit.
            semaphore.release()
        }
    }
}
