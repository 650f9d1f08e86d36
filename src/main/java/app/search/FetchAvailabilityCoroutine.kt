/*
 * Runs the batch availability fetch on Dispatchers.Default and suspends until every key has been
 * fetched concurrently and the list posted.
 */
package app.search

import app.location.AppCallbacks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
    Run the fetch coroutine as a background operation
*/
class FetchAvailabilityCoroutine(private val items: ArrayList<String>,
                                 private val viewModel: CurrentAvailabilityViewModel,
                                 private val service: AppCallbacks,
                                 private val keys: Array<String>) {

    suspend fun fetch() {
        // Results reach the view model by postValue, which works from this background thread.
        withContext(Dispatchers.Default) {
            FetchAllCoroutine(items,viewModel,service, keys).fetch()
        }
    }
}
