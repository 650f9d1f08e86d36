package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.PreferenceKey
import app.booking2.Resource
import app.booking2.ResultStatus
import app.mainaction.MainActionUI
import app.network2.HttpClientFactory
import calendar.Analytics
import com.rensabex.li.interactworkspace.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import wsa.news.WsaNewsResponse

/**
 * The office tab's own state: its quick actions and the news of the selected project, site and
 * building.
 */
class HomeViewModel : ViewModel() {

    /** The quick-action cards (meet, work, focus, relax), in the order the click handler expects. */
    val mainActions = MutableLiveData<List<MainActionUI>>()

    /**
     * Holds the latest news result: the mapped list on success, the HTTP code when the call fails,
     * or -1 when it throws.
     */
    val newsState = MutableLiveData<Resource<List<WsaNewsResponse>>>()

    /** Selected site and building ids, read when the view model is created. */
    val site: String? = Analytics.preferences().getString(PreferenceKey.SELECTED_SITE_ID)
    /**
     * Read once, so a site or building chosen later is not seen by this instance.
     */
    val building: String? = Analytics.preferences().getString(PreferenceKey.SELECTED_BUILDING_ID)

    var newsJob: Job? = null

    fun setItems() {
        mainActions.value = listOf(
            MainActionUI(R.drawable.ic_meet),
            MainActionUI(R.drawable.ic_work),
            MainActionUI(R.drawable.ic_focus),
            MainActionUI(R.drawable.ic_relax)
        )
    }

    /**
     * Loads the news once, or again every [interval] ms while [polling], until [stopNewsPolling].
     */
    fun startNewsRequest(projectId: String, siteId: String, buildingId: String, polling: Boolean, interval: Long) {
        // Cancels the previous load so that only one loop posts to newsState.
        newsJob?.cancel()
        newsJob = viewModelScope.launch {
            do {
                newsState.postValue(getNews(projectId, siteId, buildingId))
                // Without polling the loop body runs once.
                if (polling) delay(interval)
            } while (polling)
        }
    }

    fun stopNewsPolling() {
        newsJob?.cancel()
    }

    private suspend fun getNews(projectId: String, siteId: String, buildingId: String): Resource<List<WsaNewsResponse>> {
        return try {
            val response = HttpClientFactory.getApiService().getNews(projectId, siteId, buildingId)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Resource(ResultStatus.SUCCESS, body.feedItems.map {
                    WsaNewsResponse(it.title, it.excerpt, it.link, it.creationTime, it.type, it.contents)
                })
            } else {
                // Used for a non-2xx response and for a 2xx response with no body.
                Resource(response.code())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Resource(-1)
        }
    }
}
