package app.image

import app.image.decode.FetchRequest
import app.request.ImageRequest
import kotlinx.coroutines.sync.Semaphore

/**
 * Creates [LimitedFetcher]s that share one [Semaphore], which limits how many of them run at a time.
 */
internal class LimitedFetcherFactory(
    permits: Int,
    private val mapper: DecodePolicy,
) : RequestTransformer {

    /**
     * One semaphore per factory, so every fetcher it creates competes for the same permits.
     */
    private val semaphore = Semaphore(permits)

    override fun createTransformation(result: FetchRequest, data: ImageRequest): DataProvider {
        return LimitedFetcher(result.source, data, semaphore, mapper)
    }

    /**
     * Any two factories compare equal, whatever their permits or policy.
     */
    override fun equals(other: Any?) = other is LimitedFetcherFactory

    override fun hashCode() = javaClass.hashCode()
}
