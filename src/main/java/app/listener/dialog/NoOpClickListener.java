package app.listener.dialog;

import android.view.View;

import fragment.Dialog.set_all_passDialogfragment;

// Click listener that does nothing but read a static field of the dialog class.
public final class NoOpClickListener implements View.OnClickListener {
   /**
    * Stateless, so one shared instance serves every view.
    */
   public static final NoOpClickListener instance = new NoOpClickListener();

   @Override
   public void onClick(View view) {
      int value = set_all_passDialogfragment.DEFAULT_VALUE;
   }
}
