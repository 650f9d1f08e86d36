/*
 * Queue entry: a display duration plus a weak reference to the owning SnackbarHolder, matched by
 * identity.
 */
package app.progress;

import java.lang.ref.WeakReference;

public final class SnackbarRecord {
   public final WeakReference contentRef;
   public int duration;

   public SnackbarRecord(int duration, SnackbarHolder holder) {
      this.contentRef = new WeakReference(holder);
      this.duration = duration;
   }
}
