package app.listener.dialog;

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
      set_all_passDialogfragment dialogFragment = this.dialog;
      InputMethodManager inputMethodManager = (InputMethodManager) dialogFragment.getActivity().getSystemService("input_method");
      // Action 0 is ACTION_DOWN, so only the initial press hides the keyboard. The checks skip the
      // case of no focused view or no window.
      if (event.getAction() == 0 && dialogFragment.getDialog().getCurrentFocus() != null && dialogFragment.getDialog().getCurrentFocus().getWindowToken() != null) {
         View focused = dialogFragment.getDialog().getCurrentFocus();
         // Flag 2 is HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly stays up.
         inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 2);
      }

      // Does not consume the touch.
      return false;
   }
}
