package app.search

import app.location.AppCallbacks
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/*
    Run through the list of amenities to get current availability for and collect them all when done
*/
class FetchAllCoroutine(private val items: ArrayList<String>,
                        private val viewModel: CurrentAvailabilityViewModel,
                        private val service: AppCallbacks,
                        private val keys: Array<String>) {

    suspend fun fetch() {
        // coroutineScope waits for every async child; if one fails, the others are cancelled and
        // nothing is posted.
        coroutineScope {
            val deferredList = items.map { key ->
                async {

                    FetchKeyCoroutine(service, key, keys).fetch()
                }
            }
            // awaitAll keeps the order of items, so the list lines up with the input keys.
            val list = deferredList.awaitAll()
            viewModel.listResults.postValue(list)
        }
    }
}
