package app.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

// OnTouchListener singleton.
// Prevents the parent from stealing the touch event so
// the touched view keeps receiving the drag.
public final class DisallowInterceptTouchListener implements View.OnTouchListener {
   public static final DisallowInterceptTouchListener instance = new DisallowInterceptTouchListener();

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      ViewParent parent = view.getParent();
      // Set on every event because the parent clears this flag when a new gesture starts.
      parent.requestDisallowInterceptTouchEvent(true);
      // Leaves the event unconsumed so the view still handles it.
      return false;
   }
}
