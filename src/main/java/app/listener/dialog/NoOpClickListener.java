/*
 * Keeps no state, so the single shared instance can be attached to any number of views at once.
 */
package app.listener.dialog;

import android.view.View;

// Click listener that does nothing.
public final class NoOpClickListener implements View.OnClickListener {
   public static final NoOpClickListener instance = new NoOpClickListener();

   @Override
   public void onClick(View view) {
   }
}
