package app.favourites4

import app.location.AppCallbacks
import app.repository.wsa.WsaRepository

object FloorLoader {
    // Calls addFavourites and posts the resource to the floors live data.
    suspend fun load(appCallbacks: AppCallbacks, poiUuid : String,favViewModel: FavouriteViewModel){
        // postValue is used because load is a suspend function and may run off the main thread.
        favViewModel.floors.postValue((appCallbacks.target as WsaRepository).addFavourites(poiUuid))
    }
}
