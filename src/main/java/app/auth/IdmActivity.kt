package app.auth

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import app.callbacks.DelegatingCallback
import net.openid.appauth.AuthorizationService
import app.login2.TaskHolder
import app.repository.wsa.WsaRepository

@Suppress("PropertyName")
abstract class IdmActivity: AppCompatActivity() {
    /**
     * Subclasses override this to tag their own log lines.
     */
    open val TAG: String = "IdmActivity"

    open val helper = WsaRepository()

    /**
     * Receives the [TokenResult] once [tokenResultCoroutine] or [tokenErrorCoroutine] has run.
     */
    var onTokenReceivedCallback: TaskHolder? = null

    /**
     * Registered as a property initializer, so it is in place before the activity is started,
     * which the result API requires.
     */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DelegatingCallback(this, 2))

    private var authService: AuthorizationService? = null

    /**
     * Creates the [AuthClient] for this activity after `super.onCreate`.
     * @see AuthClient - the client to IDM SDK
     */
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the client gets an initialised activity; the instance is
        // kept until onDestroy.
        authService = AuthorizationService(this)
    }

    @CallSuper
    override fun onDestroy() {
        authService?.dispose()
        authService = null
        super.onDestroy()
    }

    /** DelegatingCallback kind 2 runs these for the sign-in result (RESULT_OK or not). */
    suspend fun processTokenResult(aR: ActivityResult) = tokenResultCoroutine(aR)

    suspend fun processTokenError() = tokenErrorCoroutine()
}
