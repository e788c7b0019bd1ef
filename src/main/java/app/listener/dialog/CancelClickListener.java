/*
 * Click listener tied for its lifetime to the set_all_passDialogfragment passed in; every click
 * runs hideSoftKeyboard first, then cancels that fragment's Dialog.
 */
package app.listener.dialog;

import android.view.View;

import fragment.Dialog.set_all_passDialogfragment;

// Hides the soft keyboard and cancels the dialog
public final class CancelClickListener implements View.OnClickListener {
   public final set_all_passDialogfragment dialog;

   public CancelClickListener(set_all_passDialogfragment dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      dialog.hideSoftKeyboard();
      dialog.getDialog().cancel();
   }
}
