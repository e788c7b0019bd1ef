/*
 * Click listener that sends every click to showOrderType on the set_all_passDialogfragment given
 * to its constructor, whatever view was clicked.
 */
package app.listener.dialog;

import android.view.View;

import fragment.Dialog.set_all_passDialogfragment;

// Opens the order type selection of the dialog
public final class OrderTypeClickListener implements View.OnClickListener {
   public final set_all_passDialogfragment dialog;

   public OrderTypeClickListener(set_all_passDialogfragment dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.showOrderType();
   }
}
