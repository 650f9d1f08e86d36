/*
 * A Runnable whose kind selects the job and fixes the payload's type. Kind 0 takes a
 * SnackbarEventForwarder and detaches its snackbar, and kind 1 takes an UploadTask whose sender
 * sends with its own callback. Kind 2 takes an EventBatch and turns its events into an upload
 * form. A payload of the wrong type for its kind fails with ClassCastException.
 */
package app.progress;

import android.os.Handler;

import app.services.EventBatch;
import app.services.EventSender;
import app.services.StringUtils;
import app.services.UploadTask;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONArray;

public final class SnackbarBackgroundTask implements Runnable {
    public final int kind;
    public final Object payload;

    public SnackbarBackgroundTask(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SnackbarEventForwarder snackbarEventForwarder = (SnackbarEventForwarder) this.payload;
                SnackbarManager snackbarManager = snackbarEventForwarder.manager;
                Handler handler = SnackbarManager.handler;
                snackbarManager.removeFromParent();
                return;
            case 1:
                EventSender eventSender = ((UploadTask) this.payload).sender;
                eventSender.send(eventSender.callback);
                return;
            case 2:
                // Events are gathered in eventKeys order, so keys a and b give [events.get(a),
                // events.get(b)] in a list sized to the key count.
                if (!((EventBatch) this.payload).eventKeys.isEmpty()) {
                    ArrayList arrayList = new ArrayList(((EventBatch) this.payload).eventKeys.size());
                    Iterator it = ((EventBatch) this.payload).eventKeys.iterator();
                    while (it.hasNext()) {
                        arrayList.add(((EventBatch) this.payload).events.get((String) it.next()));
                    }
                    String jSONArray = new JSONArray(arrayList).toString();
                    if (!StringUtils.isEmpty(jSONArray)) {
                        EventBatch eventBatch = (EventBatch) this.payload;
                        // The form carries version 1, the JSON array under e, and the current time
                        // in milliseconds as upload_time.
                        FormBody build = new FormBody.Builder().add("v", "1").add("client", null).add("e", jSONArray).add("upload_time", "" + System.currentTimeMillis()).build();
                        new Request.Builder().url(eventBatch.url).post(build).build();
                        try {
                            throw null;
                        } catch (Exception unused) {
                        }
                    }
                    return;
                }
                return;
            default:
                // Any other kind requires the payload to be an Exception, which becomes the cause
                // of the thrown RuntimeException.
                throw new RuntimeException((Exception) this.payload);
        }
    }
}
