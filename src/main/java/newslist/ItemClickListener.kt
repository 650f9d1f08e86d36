/*
 * Handles a tap on a news or header row. It records a "News Card Pressed" analytics event and logs
 * the item and position. It then asks the adapter to open the item's trimmed url. Mode 0 comes
 * from news rows and 1 from header rows, and both branches run the same steps.
 */
package newslist

import android.util.Log
import android.view.View
import app.mainaction.NewsItemUI
import com.rensabex.li.interactworkspace.WSAApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ItemClickListener(
    val adapter: NewsListAdapter,
    val item: NewsItemUI,
    val position: Int,
    val mode : Int
) : View.OnClickListener {
    override fun onClick(view : View){
        when(mode) {
            0 -> {
                val event = item
                val position = position
                val adapter = adapter
                WSAApplication.instance
                WSAApplication.logEvent("News Card Pressed", null)
                val TAG = adapter.tag
                val message = "News List :: onItemClick :: item= " + event + ", position = " + position
                // The debug log runs in a coroutine on a new scope with no dispatcher set, so it
                // executes on the default dispatcher.
                CoroutineScope(Job())
                    .launch { Log.d(TAG, message) }
                // Trimming strips surrounding whitespace before the adapter checks the http
                // prefix.
                val url = event.url.trim()
                adapter.openUrl(url)
                return
            }
            else -> {
                val event = item
                val position = position
                val adapter = adapter
                WSAApplication.instance
                WSAApplication.logEvent("News Card Pressed", null)
                val TAG = adapter.tag
                val message = "News List :: onItemClick :: item= " + event + ", position = " + position
                CoroutineScope(Job())
                    .launch { Log.d(TAG, message) }
                val url = event.url.trim()
                adapter.openUrl(url)
                return
            }
        }
    }
}
