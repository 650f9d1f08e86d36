/*
 * Exposes favourites results to observers through SingleLiveEvent holders that coroutines fill in
 * viewModelScope, so work stops when the view model is cleared. Each load casts
 * appCallbacks.target to WsaRepository, awaits a suspend repository call and publishes its
 * Resource. floors has no loader here and is filled from FloorLoader.load.
 */
package app.favourites4

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.Resource
import app.booking2.SingleLiveEvent
import app.favourites.WsaFavouritesResponse
import app.location.AppCallbacks
import app.repository.wsa.WsaRepository
import kotlinx.coroutines.launch

class FavouriteViewModel : ViewModel(){
    val favourites = SingleLiveEvent<Resource<*>?>()
    val floors = SingleLiveEvent<Resource<*>?>()
    val pois = SingleLiveEvent<Resource<*>?>()
    // Calls getFavourites on the repository and sets the resource on favourites.
    fun loadFavourites(appCallbacks: AppCallbacks){
        viewModelScope.launch {
            // The cast throws ClassCastException if target is not a WsaRepository.
            val resource = (appCallbacks.target as WsaRepository).getFavourites()
            // Setting value directly works because viewModelScope runs on the main thread;
            // loadPois uses postValue instead.
            favourites.value = resource
            val data = resource.data as WsaFavouritesResponse?
            Log.d("FavouriteViewModel","getFavouritesResponse: $resource, ${data?.poiUuids?.size}")
        }
    }
    fun loadPois(poisUuid : String,appCallbacks: AppCallbacks) {
        viewModelScope.launch {
            //call removeFavourites from wsaRepo
            val resource = (appCallbacks.target as WsaRepository).removeFavourites(poisUuid)
            //post the resource to the pois live data
            pois.postValue(resource)
        }
    }

}
