package app.progress

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/** A queued message of ProgressDialogHelper's queue role: how long it stays, and who shows it. */
class BuildingMetadata(val duration: Int, callback: BaseFragment) {
    /**
     * The owner is held weakly so a queued message does not keep it alive. The reference may be
     * cleared before the message is handled.
     */
    val holder = WeakReference(callback)
}

/** The owner of a queued message; [manager] is the view that shows and hides it. */
interface BaseFragment {
    val manager: QueuedView
}

/** A view that a queued message is shown in. */
interface QueuedView {
    fun show()

    fun dismiss(event: Int)
}

/** The main-thread handler of queued messages: what 0 shows the view, what 1 hides it (arg1 the event). */
object ClickListener {
    val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            // obj must be a QueuedView, or the cast throws ClassCastException.
            0 -> (msg.obj as QueuedView).show()
            1 -> (msg.obj as QueuedView).dismiss(msg.arg1)
            else -> return@Handler false
        }
        true
    }
}

/** Ends a message whose time is up: its view is hidden with the timeout event (2). */
class HandlerCallback(private val manager: ProgressDialogHelper) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        // Only what 0 is a timeout. Returning false passes other messages on to the handler's own
        // handling.
        if (msg.what != 0) return false
        ProgressDialogHelper.dispatchMessage(msg.obj as BuildingMetadata, 2)
        return true
    }
}
