package viewmodels

import app.location.AppCallbacks
import app.repository.wsa.WsaRepository

/**
 * Requests the layout result from the repository and posts it to the view model.
 */
suspend fun loadPoi(
    callbacks: AppCallbacks,
    buildingId: String,
    floorNumber: String,
    floorId: String,
    viewModel: MapLayoutViewModel
) {
    // Throws ClassCastException if the callbacks target is not a WsaRepository.
    val repository = callbacks.target as WsaRepository
    // The result is posted as-is, so observers must handle whatever type this returns.
    val result = repository.setAreaLevel(
        buildingId,
        floorNumber,
        floorId
    )
    //Using postValue to update MutableLiveData
    viewModel.layoutResult.postValue(result)
}
