/*
 * Receives results from the site, building and floor pickers and applies the chosen position to
 * the fragment. The index fixed at construction picks the target: 0 selects a site, 1 a building,
 * and any other value a floor. Only RESULT_OK results are applied. An IndexOutOfBoundsException
 * from the select call is caught and logged on a new coroutine, so a bad position never crashes
 * the result callback.
 */
package app.dalradex

import android.app.Activity.RESULT_OK
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ActivityResultHandler(val fragment: ProjectSelectionFragment, val index: Int) :
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // The index never changes after construction, so each instance always routes to the same
        // select method.
        when (index) {
            0 -> {
                if (result.resultCode == RESULT_OK) {
                    try {
                        // A missing intent or a missing "EXTRA_ITEM_SELECTED" extra both yield 0,
                        // so an OK result without data selects the first site.
                        fragment.selectSite(result.data?.getIntExtra("EXTRA_ITEM_SELECTED", 0) ?: 0)
                    } catch (e: IndexOutOfBoundsException) {
                        val methodName = "Exception occurred - ${e.message}"
                        // The log runs in a fresh CoroutineScope with its own Job, not tied to the
                        // fragment's lifecycle.
                        CoroutineScope(Job()).launch {
                            Log.e("DalraDexMapFragment", methodName)

                        }
                    }
                }
            }
            1 -> {
                if (result.resultCode == RESULT_OK) {
                    try {
                        // Same defaulting as the site branch: no data means building position 0.
                        fragment.selectBuilding(result.data?.getIntExtra("EXTRA_ITEM_SELECTED", 0) ?: 0)
                    } catch (e: IndexOutOfBoundsException) {
                        val methodName = "Exception occurred - ${e.message}"
                        CoroutineScope(Job()).launch {
                            Log.e("DalraDexMapFragment", methodName)

                        }
                    }
                }
            }
            else -> {
                if (result.resultCode == RESULT_OK) {
                    try {
                        // Every index other than 0 and 1 lands here and selects a floor.
                        fragment.selectFloor(result.data?.getIntExtra("EXTRA_ITEM_SELECTED", 0) ?: 0)
                    } catch (e: IndexOutOfBoundsException) {
                        val methodName = "Exception occurred - ${e.message}"
                        CoroutineScope(Job()).launch {
                            Log.e("DalraDexMapFragment", methodName)

                        }
                    }
                }
            }
        }
    }

}
