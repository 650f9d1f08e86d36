/*
 * Handles an API error code for one request kind, chosen by variant. The code goes to the
 * inherited ApiErrorHandler handling first. Whether that handler dealt with it is then logged
 * under a tag picked by the variant, in a coroutine that runs apart from the caller. If the
 * inherited handler returned false and the code passes the variant's filter, a message string is
 * resolved and shown in a snackbar on the given view. The string comes from messageResources, else
 * getMessageResId, else a fixed unknown-error string. handleError returns true in every branch.
 */
package app.error

import com.rensabex.li.interactworkspace.R
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.booking2.SnackbarUtils
import app.error2.ApiErrorHandler
import calendar.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogEvent

/**
 * variant picks both the single remapped API code below and the log tag in handleError. Values 0
 * to 9 have their own handleError branch, and every other value, 10 included, takes the else
 * branch.
 */
class WsaErrorHandler(val variant: Int) : ApiErrorHandler() {
    // Maps the API error code of this variant to the generic code -2
    val errorRemap = mapOf(
        when (variant) {
            // Exactly one pair is built, so the map has one entry for this variant. For example,
            // variant 3 yields mapOf(4004 to -2), and looking up any other code gives null.
            0 -> 2001
            1 -> 4007
            2 -> 1201
            3 -> 4004
            4 -> 4008
            5 -> 4005
            6 -> 4009
            7 -> 9002
            8 -> 9011
            9 -> 9010
            // Variant 10 has its own remapped code here, but in handleError it shares the else
            // branch with out-of-range values. Any variant outside 0 to 10 gets 2001, the same as
            // variant 0.
            10 -> 9012
            else -> 2001
        } to -2
    )

    /**
     * Only -2 has an entry. Code -2 therefore resolves to the unknown-error string directly, while
     * -1 falls through to getMessageResId in handleError.
     */
    val messageResources = mapOf(-2 to R.string.string_wsa_unknown_error)

    /**
     * Returns true whatever the inherited handler returned and whatever the code was, so callers
     * see every error as consumed. A snackbar appears only when the inherited handler returned
     * false and the code passes the branch's filter.
     */
    override fun handleError(activity: FragmentActivity, view: View, code: Int) : Boolean{
        // The branches differ only in the log tag and in whether code -1 may reach the snackbar.
        // Variants 4 and 6 accept only -2; all others accept -2 and -1.
        return when (variant) {
            0 -> {
                // Variants 0 and 2 log under this same tag, so the log alone cannot tell them
                // apart.
                val tag = "GetProjectsError"
                // The inherited handler runs before anything else here. Its Boolean result goes
                // into the log text and also gates the fallback snackbar below.
                val flowHandledInDefaultErrorHandler = super.handleError(activity, view, code)
                val message = "Is Flow handled in WSABaseError $flowHandledInDefaultErrorHandler - Error code is.. $code"
                // A fresh Job and scope are made on each call with no dispatcher in the context.
                // launch therefore runs the LogEvent block on Dispatchers.Default, and handleError
                // returns without waiting for the log.
                val job = Job()
                val scope = CoroutineScope(job)
                val tag1 = tag
                // LogEvent itself is passed as the coroutine block, built from the tag, the
                // composed message and null.
                scope.launch(block = LogEvent(tag1, message, null))
                // Example: code -1 with the inherited handler returning false leads to a snackbar.
                // The same code with it returning true is only logged.
                if (!flowHandledInDefaultErrorHandler) {
                    if (code == -2 || code == -1) {
                        // Lookup order is messageResources, then the inherited getMessageResId,
                        // then the fixed string. Code -2 hits the first step, while -1 misses it
                        // and takes its text from getMessageResId when that is non-null.
                        var stringRes = messageResources[code]
                        if (stringRes == null) {
                            stringRes = getMessageResId(code)
                        }
                        if (stringRes == null) {
                            stringRes = R.string.string_wsa_unknown_error
                        }
                        // stringRes holds a value here, because the step above assigns a constant
                        // whenever both lookups gave null.
                        val message1 = activity.getString(stringRes!!)
                        // The activity and view come from the caller. The other arguments are the
                        // same constants in every branch.
                        SnackbarUtils.showSnackbar(activity, view, message1, 0, false, null)
                    }
                }
                // This true is the value of the when branch and so the method's result, whether or
                // not a snackbar was shown.
                true
            }
            1 -> {
                // Variant 1 follows the same steps as variant 0, with only this tag different.
                val tag = "GetMeetingRoomBookingInfoError"
                val flowHandledInDefaultErrorHandler = super.handleError(activity, view, code)
                val message = "Is Flow handled in WSABaseError $flowHandledInDefaultErrorHandler - Error code is.. $code"
                val job = Job()
                val scope = CoroutineScope(job)
                val tag1 = tag
                scope.launch(block = LogEvent(tag1, message, null))
                if (!flowHandledInDefaultErrorHandler) {
                    if (code == -2 || code == -1) {
                        var stringRes = messageResources[code]
                        if (stringRes == null) {
                            stringRes = getMessageResId(code)
                        }
                        if (stringRes == null) {
                            stringRes = R.string.string_wsa_unknown_error
                        }
                        val message1 = activity.getString(stringRes!!)
                        SnackbarUtils.showSnackbar(activity, view, message1, 0, false, null)
                    }
                }
                true
            }
            2 -> {
                // Variant 2 repeats variant 0 exactly, tag included.
                val tag = "GetProjectsError"
                val flowHandledInDefaultErrorHandler = super.handleError(activity, view, code)
                val message = "Is Flow handled in WSABaseError $flowHandledInDefaultErrorHandler - Error code is.. $code"
                val job = Job()
                val scope = CoroutineScope(job)
                val tag1 = tag
                scope.launch(block = LogEvent(tag1, message, null))
                if (!flowHandledInDefaultErrorHandler) {
                    if (code == -2 || code == -1) {
                        var stringRes = messageResources[code]
                        if (stringRes == null) {
                            stringRes = getMessageResId(code)
                        }
                        if (stringRes == null) {
                            stringRes = R.string.string_wsa_unknown_error
                        }
                        val message1 = activity.getString(stringRes!!)
                        SnackbarUtils.showSnackbar(activity, view, message1, 0, false, null)
                    }
                }
                true
            }
            3 -> {
                // Variant 3 differs from variant 0 only in this tag.
                val tag = "BookMeetingRoomError"
                val flowHandledInDefaultErrorHandler = super.handleError(activity, view, code)
                val message = "Is Flow handled in WSABaseError $flowHandledInDefaultErrorHandler - Error code is.. $code"
                val job = Job()
                val scope = CoroutineScope(job)
                val tag1 = tag
                scope.launch(block = LogEvent(tag1, message, null))
                if (!flowHandledInDefaultErrorHandler) {
                    if (code == -2 || code == -1) {
                        var stringRes = messageResources[code]
                        if (stringRes == null) {
                            stringRes = getMessageResId(code)
                        }
                        if (stringRes == null) {
                            stringRes = R.string.string_wsa_unknown_error
                        }
                        val message1 = activity.getString(stringRes!!)
                        SnackbarUtils.showSnackbar(activity, view, message1, 0, false, null)
                    }
                }
                true
            }
            4 -> {
                // Variant 4 logs under this tag and narrows the snackbar filter below.
                val tag = "CancelMeetingRoomError"
                val flowHandledInDefaultErrorHandler = super.handleError(activity, view, code)
                val message = "Is Flow handled in WSABaseError $flowHandledInDefaultErrorHandler - Error code is.. $code"
                val job = Job()
                val scope = CoroutineScope(job)
                val tag1 = tag
                scope.launch(block = LogEvent(tag1, message, null))
                if (!flowHandledInDefaultErrorHandler) {
                    // Only -2 passes here. Code -1 in variant 4 is logged but never shown, and the
                    // method still returns true. Because -2 is in messageResources, the text shown
                    // is the unknown-error string, and getMessageResId is not reached.
                    if (code == -2) {
                        var stringRes = messageResources[code]
                        if (stringRes == null) {
                            stringRes = getMessageResId(code)
                        }
                        if (stringRes == null) {
                            stringRes = R.string.string_wsa_unknown_error
                        }
                        val message1 = activity.getString(stringRes!!)
                        SnackbarUtils.showSnackbar(activity, view, message1, 0, false, null)
                    }
                }
                true
            }
            5 -> {
                // Variant 5 uses the full -2 or -1 filter, as variant 0 does.
                val tag = "GetMeetingRoomBookingDetailError"
                val flowHandledInDefaultErrorHandler = super.handleError(activity, view, code)
                val message = "Is Flow handled in WSABaseError $flowHandledInDefaultErrorHandler - Error code is.. $code"
                val job = Job()
                val scope = CoroutineScope(job)
                val tag1 = tag
                scope.launch(block = LogEvent(tag1, message, null))
                if (!flowHandledInDefaultErrorHandler) {
                    if (code == -2 || code == -1) {
                        var stringRes = messageResources[code]
                        if (stringRes == null) {
                            stringRes = getMessageResId(code)
                        }
                        if (stringRes == null) {
                            stringRes = R.string.string_wsa_unknown_error
                        }
                        val message1 = activity.getString(stringRes!!)
                        SnackbarUtils.showSnackbar(activity, view, message1, 0, false, null)
                    }
                }
                true
            }
            6 -> {
                // Variant 6 logs under this tag and, like variant 4, filters to -2 only.
                val tag = "PatchMeetingRoomError"
                val flowHandledInDefaultErrorHandler = super.handleError(activity, view, code)
                val message = "Is Flow handled in WSABaseError $flowHandledInDefaultErrorHandler - Error code is.. $code"
                val job = Job()
                val scope = CoroutineScope(job)
                val tag1 = tag
                scope.launch(block = LogEvent(tag1, message, null))
                if (!flowHandledInDefaultErrorHandler) {
                    // As in variant 4, -1 produces no snackbar here, and the resolved text is
                    // always the unknown-error string from messageResources.
                    if (code == -2) {
                        var stringRes = messageResources[code]
                        if (stringRes == null) {
                            stringRes = getMessageResId(code)
                        }
                        if (stringRes == null) {
                            stringRes = R.string.string_wsa_unknown_error
                        }
                        val message1 = activity.getString(stringRes!!)
                        SnackbarUtils.showSnackbar(activity, view, message1, 0, false, null)
                    }
                }
                true
            }
            7 -> {
                // Variant 7 differs from variant 0 only in this tag.
                val tag = "GetEventsError"
                val flowHandledInDefaultErrorHandler = super.handleError(activity, view, code)
                val message = "Is Flow handled in WSABaseError $flowHandledInDefaultErrorHandler - Error code is.. $code"
                val job = Job()
                val scope = CoroutineScope(job)
                val tag1 = tag
                scope.launch(block = LogEvent(tag1, message, null))
                if (!flowHandledInDefaultErrorHandler) {
                    if (code == -2 || code == -1) {
                        var stringRes = messageResources[code]
                        if (stringRes == null) {
                            stringRes = getMessageResId(code)
                        }
                        if (stringRes == null) {
                            stringRes = R.string.string_wsa_unknown_error
                        }
                        val message1 = activity.getString(stringRes!!)
                        SnackbarUtils.showSnackbar(activity, view, message1, 0, false, null)
                    }
                }
                true
            }
            8 -> {
                // Variant 8 differs from variant 0 only in this tag.
                val tag = "AddFavouritesError"
                val flowHandledInDefaultErrorHandler = super.handleError(activity, view, code)
                val message = "Is Flow handled in WSABaseError $flowHandledInDefaultErrorHandler - Error code is.. $code"
                val job = Job()
                val scope = CoroutineScope(job)
                val tag1 = tag
                scope.launch(block = LogEvent(tag1, message, null))
                if (!flowHandledInDefaultErrorHandler) {
                    if (code == -2 || code == -1) {
                        var stringRes = messageResources[code]
                        if (stringRes == null) {
                            stringRes = getMessageResId(code)
                        }
                        if (stringRes == null) {
                            stringRes = R.string.string_wsa_unknown_error
                        }
                        val message1 = activity.getString(stringRes!!)
                        SnackbarUtils.showSnackbar(activity, view, message1, 0, false, null)
                    }
                }
                true
            }
            9 -> {
                // Variant 9 differs from variant 0 only in this tag.
                val tag = "GetFavouritesError"
                val flowHandledInDefaultErrorHandler = super.handleError(activity, view, code)
                val message = "Is Flow handled in WSABaseError $flowHandledInDefaultErrorHandler - Error code is.. $code"
                val job = Job()
                val scope = CoroutineScope(job)
                val tag1 = tag
                scope.launch(block = LogEvent(tag1, message, null))
                if (!flowHandledInDefaultErrorHandler) {
                    if (code == -2 || code == -1) {
                        var stringRes = messageResources[code]
                        if (stringRes == null) {
                            stringRes = getMessageResId(code)
                        }
                        if (stringRes == null) {
                            stringRes = R.string.string_wsa_unknown_error
                        }
                        val message1 = activity.getString(stringRes!!)
                        SnackbarUtils.showSnackbar(activity, view, message1, 0, false, null)
                    }
                }
                true
            }
            else -> {
                // This branch runs for variant 10 and for any value outside 0 to 10, negatives
                // included, so all of them log under this tag.
                val tag = "RemoveFavouritesError"
                val flowHandledInDefaultErrorHandler = super.handleError(activity, view, code)
                val message = "Is Flow handled in WSABaseError $flowHandledInDefaultErrorHandler - Error code is.. $code"
                val job = Job()
                val scope = CoroutineScope(job)
                val tag1 = tag
                scope.launch(block = LogEvent(tag1, message, null))
                if (!flowHandledInDefaultErrorHandler) {
                    // Both generic codes pass here, as in most branches. Any other code, such as a
                    // raw API code, is logged but gets no snackbar from this handler.
                    if (code == -2 || code == -1) {
                        var stringRes = messageResources[code]
                        if (stringRes == null) {
                            stringRes = getMessageResId(code)
                        }
                        if (stringRes == null) {
                            stringRes = R.string.string_wsa_unknown_error
                        }
                        val message1 = activity.getString(stringRes!!)
                        SnackbarUtils.showSnackbar(activity, view, message1, 0, false, null)
                    }
                }
                // The fallback branch also returns true, so no variant value leaves an error
                // reported as unhandled.
                true
            }
        }
    }
}
