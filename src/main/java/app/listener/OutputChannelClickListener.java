package app.listener;

import android.view.View;

import comon.Common;

import fragment.Dialog.set_all_passDialogfragment;
import fragment.OuputFreqFragment;

// Stores the clicked view's tag as the current output channel and opens the all-pass dialog.
public final class OutputChannelClickListener implements View.OnClickListener {
   public final OuputFreqFragment fragment;

   public OutputChannelClickListener(OuputFreqFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // The tag must be a non-null Integer, or this throws. The channel is stored in shared Common
      // state before the dialog opens.
      Common.OutputChannel = (Integer) view.getTag();
      set_all_passDialogfragment dialog = new set_all_passDialogfragment();
      // getActivity() is null once the fragment is detached.
      dialog.show(fragment.getActivity().getFragmentManager(), "set_polarDialog_fragment");
   }
}
