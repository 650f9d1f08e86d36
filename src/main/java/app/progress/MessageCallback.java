/*
 * Handles message code 0 carrying a SnackbarRecord, dispatching event 2 only if that record is
 * still the current or pending one.
 */
package app.progress;

import android.os.Handler;
import android.os.Message;

public final class MessageCallback implements Handler.Callback {
   public final ProgressDialogHelper manager;

   public MessageCallback(ProgressDialogHelper manager) {
      this.manager = manager;
   }

   @Override
   public final boolean handleMessage(Message message) {
      if (message.what != 0) {
         // Returning false lets the Handler pass other codes on to its own handleMessage.
         return false;
      }

      ProgressDialogHelper manager = this.manager;
      SnackbarRecord record = (SnackbarRecord)message.obj;
      synchronized (manager.contextRef) {
         if (manager.messageView == record || manager.progressBar == record) {
            ProgressDialogHelper.dispatchMessage(record, 2);
         }
         return true;
      }
   }
}
