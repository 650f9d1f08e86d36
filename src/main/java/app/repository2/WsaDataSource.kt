package app.repository2

import app.network2.ApiService
import app.network2.HttpClientFactory

/**
 * Remote data source of the repositories: the shared backend service with the current tokens.
 */
class WsaDataSource {

    /**
     * HttpClientFactory is asked on every call; the service is not kept in a field.
     */
    fun api(): ApiService = HttpClientFactory.getApiService()
}
