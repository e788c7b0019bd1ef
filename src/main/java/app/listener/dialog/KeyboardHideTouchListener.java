package app.listener.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import fragment.Dialog.set_all_passDialogfragment;

// On a DOWN press, hides the soft keyboard from the view
// that currently has focus in the dialog.
public final class KeyboardHideTouchListener implements View.OnTouchListener {
   public final set_all_passDialogfragment dialog;

   public KeyboardHideTouchListener(set_all_passDialogfragment dialog) {
      this.dialog = dialog;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      InputMethodManager inputMethodManager = (InputMethodManager) dialog.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      // Only the initial press hides the keyboard. The checks skip the case of no focused view or
      // no window.
      if (event.getAction() == MotionEvent.ACTION_DOWN && dialog.getDialog().getCurrentFocus() != null && dialog.getDialog().getCurrentFocus().getWindowToken() != null) {
         View focused = dialog.getDialog().getCurrentFocus();
         // HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly stays up.
         inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }

      // Does not consume the touch.
      return false;
   }
}
