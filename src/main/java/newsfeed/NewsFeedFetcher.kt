/*
 * Loads the news feed for one user, language and token, and maps it into NewsResponse items. On an
 * HTTP success the body's feed items are copied field by field into a list returned with SUCCESS
 * status. Otherwise, for a non-success code or any thrown exception, it returns a Result carrying
 * error info from ErrorMapper.
 */
package newsfeed

import android.util.Log
import app.callback.ApiError
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.news.model.NewsResponse
import app.repository2.WsaRepository
import app.result.Result
import app.booking2.ResultStatus
import news.NewsApiResponse

class NewsFeedFetcher(
    private val userId: String,
    private val language: String,
    private val token: String,
    private val repository: WsaRepository
) {

    suspend fun getNewsFeed(): Result<Any?> {
        try {
            // Any exception from this call or the mapping below falls to the catch block instead
            // of escaping.
            val response = HttpClientFactory.getApiService().getNews(userId, language, token)

            if(response.isSuccessful) {
                Log.d("NewsFeedService", "getNewsFeed() success" + response.body())

                // Throws ClassCastException, which the catch handles, if the body is not a
                // NewsApiResponse.
                val response = (response.body() as NewsApiResponse).feedItems

                val newsResponseList = response.map { feedItem ->
                    NewsResponse(
                        title = feedItem.title,
                        excerpt = feedItem.excerpt,
                        contents = feedItem.contents,
                        link = feedItem.link,
                        creationTime = feedItem.creationTime,
                        type = feedItem.type
                    )
                }

                return Result(ResultStatus.SUCCESS, newsResponseList)

            } else {
                Log.d("NewsFeedService", "getNewsFeed() error " + response.code())
                // The HTTP code is mapped together with an ApiError that identifies this news
                // call.
                val errorInfo =
                    ErrorMapper.mapStatusCode(response.code(), ApiError(8001, "GET_NEWS_ERROR"))
                return Result<Any?>(null as Boolean?, errorInfo)

            }
        } catch (e: Exception) {
            Log.d("NewsFeedService", "getNewsFeed() error" + e.message)
            val errorInfo = ErrorMapper.fromException(e)
            return Result<Any?>(null as Boolean?, errorInfo)
        }
    }
}
