/*
 * Base activity for sign-in screens. onCreate runs initContent, which calls the framework onCreate
 * and creates an AppAuth AuthorizationService that onDestroy disposes. It then redirects to the
 * splash screen in a fresh task when project selection is not loaded. Results carrying this
 * class's request code go to loginHandler on the IO dispatcher.
 */
package externallogin

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import net.openid.appauth.AuthorizationService
import app.login2.TaskHolder
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.splash.ui.SplashScreenActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class ExternalLoginActivity : AppCompatActivity() {

    val requestCode = 100

    val logTag = "ExternalLoginActivity"

    /**
     * Matching results are silently dropped while this is null.
     */
    var loginHandler: TaskHolder? = null

    /**
     * Final, so subclasses cannot intercept results; results with other request codes reach only
     * super.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            Log.d(logTag, "onActivityResult called")
            CoroutineScope(Dispatchers.IO).launch {
                loginHandler?.handleResult(data)
            }
        }
    }

    private var authService: AuthorizationService? = null

    /**
     * Calls AppCompatActivity.onCreate, so it must run once, from onCreate only.
     */
    fun initContent(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        // Constructed for its side effects on this activity; kept until onDestroy.
        authService = AuthorizationService(this)
    }

    override fun onDestroy() {
        authService?.dispose()
        authService = null
        super.onDestroy()
    }

    override fun onCreate(savedInstance: Bundle?) {
        initContent(savedInstance)

        // Subclass code placed after super.onCreate still runs even when this branch finishes the
        // activity.
        if (!ProjectSelectionState.loaded) {
            val intent = Intent(this, SplashScreenActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }
    }
}
