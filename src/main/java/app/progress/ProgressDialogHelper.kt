/*
 * Backs a blocking progress dialog, a timed message queue and the handling of a confirmed site
 * selection. The context constructor builds the dialog role, and getInstance builds the queue role
 * with a lock object and a main-looper Handler. The no-argument constructor with the fields filled
 * later serves the selection role. Every method casts the shared fields to the types of one role.
 * Calling a method on an instance set up for another role throws ClassCastException. Dialog show
 * and dismiss act only on the main thread and silently do nothing elsewhere.
 */
package app.progress

import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import com.rensabex.li.interactworkspace.projectselection.model.WsaSite
import com.rensabex.li.interactworkspace.utils.WSAPreference
import app.booking2.PreferenceKey
import app.projectselection2.ProjectSelectionState
import app.services.AppServices
import mapdetails.MapLocationDetails
import ui.dialog2.ViewHolderCallback
import java.lang.ref.WeakReference
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shared holder for three roles: a non-cancelable progress dialog, the queue of timed
 * messages posted through [ClickListener.handler], and the callback that stores a
 * confirmed site, building and floor. Each field holds a different type per role.
 */
class ProgressDialogHelper() : ViewHolderCallback {

    // Message text view, the current queued message, or the selected floor.
    var messageView: Any? = null
    // Progress bar, the next queued message, or the map fragment to refresh.
    var progressBar: Any? = null
    // Dialog, the timeout handler, or the selected building.
    var alertDialog: Any? = null
    // Weak context reference, the queue lock, or the selected site.
    var contextRef: Any? = null;

    /**
     * The inflated view is kept through messageView and progressBar, and the context only weakly,
     * so show and dismiss can check the context is still alive.
     */
    constructor(contextRef: WeakReference<out Context?>) : this() {
        this.contextRef = contextRef
        val context = contextRef.get()
        val view = LayoutInflater.from(context).inflate(2131558572, null) as LinearLayout
        messageView = view.findViewById<TextView>(2131362728)
        progressBar = view.findViewById<ProgressBar>(2131362722)
        val color = ProjectSelectionState.primaryColor()
        (progressBar as ProgressBar).indeterminateTintList = ColorStateList.valueOf(color)
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible; cancel
        // flags make the dialog closable only by code.
        alertDialog = AlertDialog.Builder(context).setView(view).create()
        (alertDialog as AlertDialog).window?.setBackgroundDrawable(ColorDrawable(0))
        (alertDialog as AlertDialog).setCancelable(false)
        (alertDialog as AlertDialog).setCanceledOnTouchOutside(false)
    }

    /**
     * The key is ignored; any warning disables ProjectSelectionState.enabled.
     */
    override fun onWarning(key: String) {
        ProjectSelectionState.enabled = false;
    }

    /**
     * Locks on the queue lock from getInstance; only the owner of the current message can clear
     * its pending timeout.
     */
    fun onRemovePendingMessage(callback: BaseFragment?) = synchronized(
        contextRef!!
    ) {
        if (isCurrent(callback)) {
            (alertDialog as Handler).removeCallbacksAndMessages(messageView as BuildingMetadata?)
        }
    }

    fun onDismissDialogMessage() {
        try {
            // Off the main thread the call returns with no dismiss and no signal to the caller.
            if (Looper.getMainLooper().thread != Thread.currentThread()) {
                return
            }
            if ((contextRef as WeakReference<*>).get() != null && (alertDialog as AlertDialog).isShowing) {
                (alertDialog as AlertDialog).dismiss()
            }
        } catch (e: Exception) {
            val methodName = e.message
            CoroutineScope(Job()).launch {
                Log.e("PhilipsProgressView", methodName.orEmpty())
            }
        }
    }

    fun isCurrent(callback: BaseFragment?): Boolean {
        // The holder is a weak reference, and matching is by identity, so an equal but different
        // fragment is not current.
        val current = messageView as BuildingMetadata?
        return current != null && callback != null && current.holder.get() === callback
    }

    /**
     * The key is ignored. Preferences are written first, then the cache is reset, then the map
     * loads the floor, cancels requests and loads the building.
     */
    override fun onInfo(key: String) {
        AppServices.preference().putString(PreferenceKey.SELECTED_SITE_ID, (contextRef as WsaSite).id)
        AppServices.preference()
            .putString(PreferenceKey.SELECTED_BUILDING_ID, (alertDialog as WsaBuilding).id)
        val preference: WSAPreference = AppServices.preference()
        preference.putStringSet(
            PreferenceKey.SELECTED_FLOORS_ID,
            Collections.singleton((messageView as WsaFloor).id)
        )
        // Replaces the cache that the confirm click filled, discarding its site, building and
        // floor.
        ProjectSelectionState.metadataCache = MapLocationDetails();
        val floorId = (messageView as WsaFloor).id;
        val map = (progressBar as MapFragment);
        map.loadFloor(floorId)
        map.cancelRequests()
        map.loadBuilding();
    }

    /**
     * Makes the next queued message current and posts it for showing.
     */
    fun showNextPendingMessage() {
        val meta = progressBar as BuildingMetadata?
        if (null != meta) {
            messageView = meta
            progressBar = null
            // If the holder has been collected, the promoted message is dropped and both queue
            // slots end up empty.
            val dialog = meta.holder.get()
            if (dialog != null) {
                val handler = ClickListener.handler
                // Message what 0 carries the holder's manager as its object.
                handler.sendMessage(handler.obtainMessage(0, dialog.manager))
            } else {
                messageView = null
            }
        }
    }

    fun show() = showSafely()

    /**
     * All three dismiss names run the same main-thread dismiss.
     */
    fun dismiss() = onDismissDialogMessage()

    fun dismissDialog() = onDismissDialogMessage()

    fun dismissProgress() = onDismissDialogMessage()

    /**
     * Shows the dialog with [message] under the progress bar (main thread only, like showSafely).
     */
    fun showProgress(message: String) {
        // showSafely always hides the text, so the next lines show it again; failures in
        // showSafely are logged and swallowed.
        showSafely()
        (messageView as TextView).visibility = View.VISIBLE
        (messageView as TextView).text = message
    }

    fun showSafely() {
        try {
            onShowDialogMessage();
        } catch (e: Exception) {
            val methodName = e.message
            CoroutineScope(Job()).launch {
                Log.e("PhilipsProgressView", methodName.orEmpty())
            }
        }

    }

    /**
     * -2 means no timed dismiss. -1 becomes 1500 ms, and 0 or any other negative becomes 3500 ms.
     * Positive values are used as given, so 2000 posts after 2000 ms.
     */
    fun scheduleDismiss(meta: BuildingMetadata) {
        var duration = meta.duration;
        if (duration == -2) {
            return
        }
        if (duration <= 0) {
            duration = if (duration == -1) 1500 else 3500
        }
        (alertDialog as Handler).removeCallbacksAndMessages(meta)
        (alertDialog as Handler).sendMessageDelayed(
            Message.obtain(
                (alertDialog as Handler), 0, meta
            ), duration.toLong()
        )
    }

    fun onShowDialogMessage() {
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            return
        }
        (contextRef as WeakReference<*>).get() ?: return
        // The message is null, so the else branch always runs and the text view is hidden.
        val message = null as String?
        if (!TextUtils.isEmpty(message)) {
            val view = messageView as TextView
            view.visibility = View.VISIBLE
            val view2 = messageView as TextView
            view2.text = message
        } else {
            val view = messageView as TextView
            view.visibility = View.GONE
        }
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!(alertDialog as AlertDialog).isShowing) {
            (alertDialog as AlertDialog).show()
        }
    }

    companion object {

        /**
         * Public and mutable, so callers can replace or clear the shared queue instance.
         */
        @JvmField
        var instance: ProgressDialogHelper? = null

        @JvmStatic
        fun getInstance(): ProgressDialogHelper {
            // The lazy creation is not synchronized; two threads calling first at once can each
            // build an instance.
            if (null == instance) {
                val manager = ProgressDialogHelper();
                // A plain object used only as the lock in onRemovePendingMessage.
                manager.contextRef = Any()
                val looper = (Looper.getMainLooper()) as Looper
                // HandlerCallback receives the delayed what 0 messages posted by scheduleDismiss.
                manager.alertDialog = Handler(looper, HandlerCallback(manager))
                instance = manager
            }
            return instance!!;
        }

        @JvmStatic
        fun dispatchMessage(data: BuildingMetadata, message: Int): Boolean {
            // Returns false and sends nothing when the holder has been collected.
            val view = data.holder.get() ?: return false;
            val handler = ClickListener.handler
            // What 1 with the caller's code in arg1 and 0 in arg2.
            val msg = handler.obtainMessage(1, message, 0, view.manager)
            handler.sendMessage(msg);

            return true
        }
    }
}
