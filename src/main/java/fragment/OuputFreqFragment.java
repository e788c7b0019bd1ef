/*
 * Android fragment for the output-channel page: per channel it shows a gain slider and value, mute
 * and polarity buttons, and a speaker-type button, plus shared link and reset buttons. Every
 * control writes straight into DataStruct.RcvDeviceData.OUT_CH and the shared Common.OutputChannel
 * index, then FlashPageUI redraws the strips from that data. onCreateView binds the layout through
 * initView, which tags each view with its channel index and then wires listeners in initClick.
 * Linking first runs CheckChannelCanLink to fill MacCfg.ChannelLinkBuf with channel pairs, then a
 * dialog picks the copy direction and a broadcast asks the other pages to refresh.
 */
package fragment;

import DataOptUtil.DataOptUtil;

import Item.OutputItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;
import comon.Define;

import app.listener.OutputChannelClickListener;

import datastruct.DataStruct;
import datastruct.MacCfg;

import fragment.Dialog.LinkDataCoypLeftRight_DialogFragment;
import fragment.Dialog.Output_TypeDialogFragment;
import fragment.Dialog.ResetDialogFragment;

import tool.MHS_SeekBar;
import tool.MHS_SeekBar.OnMSBSeekBarChangeListener;
import tool.ToolUitl;

public class OuputFreqFragment extends Fragment{
	private Button btn_link,btn_reset;
	private Handler handler;
	private Context mcontext;
	/**
	 * Filled by initView from the inflated layout; until onCreateView runs the slots stay null,
	 * which FlashPageUI checks before drawing.
	 */
	private OutputItem[] outputItem = new OutputItem[MacCfg.OUT_CH_MAX_USE];
	/**
	 * Created lazily on the first link request and reused afterwards; toggleLink checks isAdded so
	 * the same instance is not shown twice.
	 */
	private LinkDataCoypLeftRight_DialogFragment mLinkDataCoypLeftRightDialogFragment = null;


	/**
	 *
	 * @return: number of output channel pairs that can be linked
	 */
	private int CheckChannelCanLink() {
		// Count and every slot of the pair buffer are reset to 0 and the filler value 238 before
		// scanning, so pairs from an earlier call never survive into this result.
		MacCfg.ChannelLinkCnt = 0;
		for (int i = 0; i < MacCfg.MaxOupputNameLinkGroup; i++) {
			for (int j = 0; j < 2; j++) {
				MacCfg.ChannelLinkBuf[i][j] = 238;
			}
		}
		int i, j, chNum1, chNum2, cnt;
		cnt = 0;
		// Each unordered channel pair i<j is tested once, using the channel type from
		// GetChannelNum rather than the index. Types 1-6 pair with the type 6 higher, 13-15 with
		// the type 3 higher, and 22 with 23; the lower type is always stored in column 0. Example:
		// channel 0 of type 2 and channel 3 of type 8 give 8-2=6, so the stored pair is {0,3};
		// with the types swapped it becomes {3,0}.
		for (i = 0; i < Define.MAX_CH; i++) {
			chNum1 = DataOptUtil.GetChannelNum(i);
			// Type 0 passes this filter but matches no branch below, so it is never paired.
			if ((chNum1 >= 0 && chNum1 <= 18 || chNum1 == 22 || chNum1 == 23)) { // channel max 18
				for (j = i+1; j < Define.MAX_CH; j++) {
					chNum2 = DataOptUtil.GetChannelNum(j);
					if (chNum1 >= 1 && chNum1 <= 6 && chNum2 >= 7 && chNum2 <= 12) {
						if (chNum2 - chNum1 == 6) {
							MacCfg.ChannelLinkBuf[cnt][0] = i;
							MacCfg.ChannelLinkBuf[cnt][1] = j;
						} else
							continue;
					} else if (chNum1 >= 7 && chNum1 <= 12 && chNum2 >= 1 && chNum2 <= 6) {

						if (chNum1 - chNum2 == 6) {
							MacCfg.ChannelLinkBuf[cnt][0] = j;
							MacCfg.ChannelLinkBuf[cnt][1] = i;
						} else
							continue;
					} else if (chNum1 >= 13 && chNum1 <= 15 && chNum2 >= 16 && chNum2 <= 18) {
						if (chNum2 - chNum1 == 3) {
							MacCfg.ChannelLinkBuf[cnt][0] = i;
							MacCfg.ChannelLinkBuf[cnt][1] = j;
						} else
							continue;
					} else if (chNum1 >= 16 && chNum1 <= 18 && chNum2 >= 13 && chNum2 <= 15) {
						if (chNum1 - chNum2 == 3) {
							MacCfg.ChannelLinkBuf[cnt][0] = j;
							MacCfg.ChannelLinkBuf[cnt][1] = i;
						} else
							continue;
					} else if (chNum1 == 22 && chNum2 == 23) {
						MacCfg.ChannelLinkBuf[cnt][0] = i;
						MacCfg.ChannelLinkBuf[cnt][1] = j;
					} else if (chNum1 == 23 && chNum2 == 22) {
						MacCfg.ChannelLinkBuf[cnt][0] = j;
						MacCfg.ChannelLinkBuf[cnt][1] = i;
					} else
						continue;
					// Reached only when a branch stored a pair; every non-matching case leaves
					// through continue before this increment.
					cnt++;
				}
			}
		}
		// The count is also kept in MacCfg.ChannelLinkCnt because the link dialog callback in
		// toggleLink loops over that many buffer rows later.
		MacCfg.ChannelLinkCnt = cnt;
		return cnt;
	}
	/**
	 * Static helpers let code holding a fragment reference, such as OutputChannelClickListener
	 * which receives this, reach the private UI setters.
	 */
	public static void refreshOuputSpk(OuputFreqFragment ouputFreqFragment) {
		ouputFreqFragment.setOuputSpk();
	}

	public static void refreshLinkBtnState(OuputFreqFragment ouputFreqFragment,boolean bool_OutChLink) {
		ouputFreqFragment.setLinkBtnState(bool_OutChLink);
	}

	public static void refreshMute(OuputFreqFragment ouputFreqFragment, int mute) {
		ouputFreqFragment.setMute(mute);
	}

	public static void refreshPolar(OuputFreqFragment ouputFreqFragment,
									int polar) {
		ouputFreqFragment.setPolar(polar);
	}

	public static OutputItem[] getOutputItems(OuputFreqFragment ouputFreqFragment) {
		return ouputFreqFragment.outputItem;
	}

	/**
	 *
	 * @function:  Selected channel display background;
	 */
	private void flashChannelSelect() {
	    // All strips are first reset to the normal background, so at most the current channel and
	    // its link partner stay highlighted, and only while linking is on and getLinkChannel
	    // returns an index below MAX_CH.
	    for (int i = 0; i < outputItem.length; i++)
			outputItem[i].ly_output
					.setBackgroundResource(R.drawable.layoutc_output_normal);
		if (MacCfg.bool_OutChLink
				&& DataOptUtil.getLinkChannel() < Define.MAX_CH) {
			outputItem[Common.OutputChannel].ly_output
					.setBackgroundResource(R.drawable.layoutc_output_press);
			outputItem[DataOptUtil.getLinkChannel()].ly_output
					.setBackgroundResource(R.drawable.layoutc_output_press);
		}
	}

	private void initClick() {
		btn_link.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				toggleLink();
			}
		});
		// On confirmation, linking is switched off before the data change; a which of 0 loads
		// defaults and any other value resets. Speaker labels are refreshed first, then crossover
		// and mix volume are recomputed for every channel from its new speaker type, and finally
		// the link button and page are redrawn.
		btn_reset.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ResetDialogFragment mResetDialogFragment = new ResetDialogFragment();
				mResetDialogFragment.show(getActivity().getFragmentManager(),
						"resetDialogFragment");
				mResetDialogFragment
						.OnSetOnClickDialogListener(new ResetDialogFragment.SetOnClickDialogListener() {
							@Override
							public void onClickDialogListener(int which,
															  boolean result) {
								if (result == true) {
									MacCfg.bool_OutChLink = false;
									if (which == 0)  //default
										DataOptUtil.DefaultOutput();
									else
										DataOptUtil.ResetOutput();
									OuputFreqFragment.refreshOuputSpk(OuputFreqFragment.this);
									for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
										DataOptUtil.setXOverWithOutputSPKType(i);  //  crossover follows the output speaker type
										DataOptUtil.setMixVol(i);
									}
									OuputFreqFragment.refreshLinkBtnState(OuputFreqFragment.this,MacCfg.bool_OutChLink);
									FlashPageUI();
								}
							}
						});
			}
		});
		// Each listener reads its channel from the view tag set in initView and stores it in
		// Common.OutputChannel before acting, because setMute and setPolar draw on that shared
		// index rather than on a parameter.
		for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) { // Initialize the event handler function
			outputItem[i].btn_allpass.setOnClickListener(new OutputChannelClickListener(this));
			outputItem[i].Mute.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Common.OutputChannel = (Integer) v.getTag();
					// Mute toggles 0 to 1 and any other value to 0; setMute then shows the pressed
					// image for 0.
					if (DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute == 0)
						DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute = 1;
					else
						DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute = 0;
					refreshMute(OuputFreqFragment.this,DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute);
					FlashPageUI();

				}
			});

			// The mute container repeats the button's toggle so a tap anywhere on it has the same
			// effect.
			outputItem[i].LY_Mute.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Common.OutputChannel = (Integer) v.getTag();
					if (DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute == 0)
						DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute = 1;
					else
						DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute = 0;
					refreshMute(OuputFreqFragment.this,DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute);
					FlashPageUI();

				}
			});

			outputItem[i].Polar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Common.OutputChannel = (Integer) v.getTag();
					if (DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].polar == 0)// If 0 change to  opposite phase
						DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].polar = 1;
					else
						DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].polar = 0;
					refreshPolar(OuputFreqFragment.this,DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].polar);
					FlashPageUI();
				}
			});
			// Progress is written directly as gain; FlashPageUI fixes the slider maximum at 60, so
			// values run from 0 to 60. flashLinkDataUI with UI_OutVal runs before the page redraw.
			outputItem[i].seekBar.setOnSeekBarChangeListener(new OnMSBSeekBarChangeListener() {
				@Override
				public void onProgressChanged(MHS_SeekBar seekBar, int arg1,
						boolean arg2) {
						Common.OutputChannel = (Integer) seekBar.getTag();
						DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].gain = arg1;
						OuputFreqFragment.getOutputItems(OuputFreqFragment.this)[Common.OutputChannel].Val.setText(String.valueOf(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].gain));

					DataOptUtil.flashLinkDataUI(Define.UI_OutVal);
					FlashPageUI();
				}

			});

			// Focus only records which channel the value field belongs to; no data changes here.
			outputItem[i].Val.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					Common.OutputChannel = (Integer) v.getTag();
				}
			});
			outputItem[i].btn_type.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Speaker type cannot be changed while channels are linked. The dialog
					// receives the channel's current type under the key ST_DataOPT, and its
					// callback applies which to the channel held in Common.OutputChannel, then
					// refills channel types and recomputes crossover and mix volume for that
					// channel.
					if (MacCfg.bool_OutChLink) {
						return;
					}
					Common.OutputChannel = (Integer) v.getTag();
					Bundle mBundle = new Bundle();
					Output_TypeDialogFragment mOutput_TypeDialogFragment = new Output_TypeDialogFragment();
					mBundle.putInt("ST_DataOPT", DataOptUtil
							.GetChannelNum(Common.OutputChannel));
					mOutput_TypeDialogFragment.setArguments(mBundle);
					mOutput_TypeDialogFragment.show(getActivity().getFragmentManager(),
							"output_typeDialogFragment");
					mOutput_TypeDialogFragment
							.OnSetOnClickDialogListener(new Output_TypeDialogFragment.SetOnClickDialogListener() {
								@Override
								public void onClickDialogListener(int which,
																  boolean result) {
									DataOptUtil.setOutputSPk(Common.OutputChannel, which);
									OuputFreqFragment.refreshOuputSpk(OuputFreqFragment.this);
									DataOptUtil.FillChannelType();
									DataOptUtil.setXOverWithOutputSPKType(Common.OutputChannel); // set x trough  data when output channel alter speaker typer
									DataOptUtil.setMixVol(Common.OutputChannel);
								}
							});

				}
			});
		}
	}

	private void initView(View view) {
		// Views are bound by fixed ids for eight channels, in order, so array index equals channel
		// number.
		outputItem[0] = (OutputItem) view.findViewById(R.id.id_outoput_1);
		outputItem[1] = (OutputItem) view.findViewById(R.id.id_outoput_2);
		outputItem[2] = (OutputItem) view.findViewById(R.id.id_outoput_3);
		outputItem[3] = (OutputItem) view.findViewById(R.id.id_outoput_4);
		outputItem[4] = (OutputItem) view.findViewById(R.id.id_outoput_5);
		outputItem[5] = (OutputItem) view.findViewById(R.id.id_outoput_6);
		outputItem[6] = (OutputItem) view.findViewById(R.id.id_outoput_7);
		outputItem[7] = (OutputItem) view.findViewById(R.id.id_outoput_8);
		// The tags carry the channel index that every listener in initClick reads back with
		// getTag.
		for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
			outputItem[i].CH.setTag(i);
			outputItem[i].LY_Mute.setTag(i);
			outputItem[i].Polar.setTag(i);
			outputItem[i].Val.setTag(i);
			outputItem[i].seekBar.setTag(i);
			outputItem[i].Mute.setTag(i);
			outputItem[i].btn_type.setTag(i);
			outputItem[i].btn_allpass.setTag(i);

		}
		btn_link=(Button) view.findViewById(R.id.id_b_link);
		btn_reset=(Button) view.findViewById(R.id.id_b_rest);
		// Must run after all views are bound, since it dereferences every outputItem entry and
		// both buttons.
		initClick();
	}

	/**
	 *
	 * @function:  Set the link button state
	 */
	private void setLinkBtnState(boolean state) {
		// The pressed drawable marks linking as on; toggleLink and the reset dialog both drive
		// this.
		if (state)
			btn_link.setBackgroundResource(R.drawable.btn_delay_press);
		else
			btn_link.setBackgroundResource(R.drawable.btn_delay_normal);
	}

	/**
	 *
	 * @function: Set mute button state;
	 */
	private void setMute(int mute) {
		// Only the strip at Common.OutputChannel is redrawn, so callers set that index first.
		if (mute == 0)
			outputItem[Common.OutputChannel].Mute
					.setBackgroundResource(R.mipmap.output_mute_press);
		else
			outputItem[Common.OutputChannel].Mute
					.setBackgroundResource(R.mipmap.output_mute_normal);
	}

	/**
	 *
	 * @function: Set button text(output channel)
	 */
	private void setOuputSpk() {
		// Labels come from GetOutput applied to each channel's type number, not its index.
		for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
			outputItem[i].btn_type.setText(DataOptUtil.GetOutput(mcontext,
					DataOptUtil.GetChannelNum(i)));
		}
	}

	private void setPolar(int polar) {
		if (polar == 0) {
			outputItem[Common.OutputChannel].Polar
					.setText(getResources().getString(R.string.normal_phase));
			outputItem[Common.OutputChannel].Polar
					.setBackgroundResource(R.drawable.btn_output_polar_p);
		} else {
			outputItem[Common.OutputChannel].Polar
					.setText(getResources().getString(R.string.opposition));
			outputItem[Common.OutputChannel].Polar
					.setBackgroundResource(R.drawable.btn_output_polar_n);
		}
	}

	/**
	 * flash the fragment UI
	 */
	public void FlashPageUI() {
		// Redraws requested before onCreateView, for example from other pages, are skipped.
		if (outputItem[0] == null) // views not created yet
			return;
		for (int i = 0; i < outputItem.length; i++) {
			outputItem[i].CH.setText(MacCfg.outputName[i]);
		}
		flashChannelSelect();
		for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
			outputItem[i].seekBar.setProgressMax(60);
			// Gain above 60 is clamped in the device data itself, not just on screen; a stored 75
			// becomes 60 before the slider and text are set.
			if (DataStruct.RcvDeviceData.OUT_CH[i].gain > 60)
				DataStruct.RcvDeviceData.OUT_CH[i].gain = 60;
			outputItem[i].seekBar.setProgress(DataStruct.RcvDeviceData.OUT_CH[i].gain);
			outputItem[i].Val.setText( String.valueOf(DataStruct.RcvDeviceData.OUT_CH[i].gain));
			if (DataStruct.RcvDeviceData.OUT_CH[i].mute == 0)
				outputItem[i].Mute
						.setBackgroundResource(R.mipmap.output_mute_press);
			else
				outputItem[i].Mute
						.setBackgroundResource(R.mipmap.output_mute_normal);
			if (DataStruct.RcvDeviceData.OUT_CH[i].polar == 0) {
				outputItem[i].Polar.setText(getResources().getString(
						R.string.normal_phase));
				outputItem[i].Polar
						.setBackgroundResource(R.drawable.btn_output_polar_p);
			} else {
				outputItem[i].Polar.setText(getResources().getString(
						R.string.opposition));
				outputItem[i].Polar
						.setBackgroundResource(R.drawable.btn_output_polar_n);
			}
		}
		setOuputSpk();
	}

	/* ***************************************
	* Method name: toggleLink()
	* function: CH Binding
	* return:   void
	* *************************************** */
	public void toggleLink() {
		// When link is off, channels are paired first; if none qualify a NoLinkLR toast is shown
		// and nothing else changes. Otherwise the dialog callback copies each pair: true copies
		// column 0 to column 1, false the reverse. Example: pair {0,3} with true copies channel 0
		// into 3. Linking is then set on, the button and page redraw, and a broadcast tells other
		// pages to refresh.
		if (!MacCfg.bool_OutChLink) {
			if (CheckChannelCanLink() > 0) {// Channels that can connect
				if (mLinkDataCoypLeftRightDialogFragment == null)
					mLinkDataCoypLeftRightDialogFragment = new LinkDataCoypLeftRight_DialogFragment();
				if (!mLinkDataCoypLeftRightDialogFragment.isAdded())
					mLinkDataCoypLeftRightDialogFragment
							.show(getActivity().getFragmentManager(),
									"mLinkDataCoypLeftRightDialogFragment");
				// The listener is attached on every request, so it holds the pair buffer state
				// from the latest CheckChannelCanLink call.
				mLinkDataCoypLeftRightDialogFragment
						.OnSetOnClickDialogListener(new LinkDataCoypLeftRight_DialogFragment.SetOnClickDialogListener() {
							@Override
							public void onClickDialogListener(int which,
															  boolean bool_OutChLeftRight) {
								MacCfg.bool_OutChLeftRight = bool_OutChLeftRight;
								for (int i = 0; i < MacCfg.ChannelLinkCnt; i++) {
									int from = MacCfg.bool_OutChLeftRight ? MacCfg.ChannelLinkBuf[i][0] : MacCfg.ChannelLinkBuf[i][1];
									int to = MacCfg.bool_OutChLeftRight ? MacCfg.ChannelLinkBuf[i][1] : MacCfg.ChannelLinkBuf[i][0];
									DataOptUtil.channelDataCopy(from, to);
								}
								 MacCfg.bool_OutChLink = true;
								OuputFreqFragment.refreshLinkBtnState(OuputFreqFragment.this,true);
								FlashPageUI();
								// The action string and the msg and state extras are what
								// receivers match on; changing them stops other pages from
								// refreshing after a link.
								Intent mIntent = new Intent();
								mIntent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
								mIntent.putExtra("msg",
										"BoardCast_FlashUI_AllPage");
								mIntent.putExtra("state", true);
								mcontext.sendBroadcast(mIntent);
							}
						});
			} else {
				ToolUitl.showShortToast(mcontext, getResources().getString(R.string.NoLinkLR));
			}
		} else {
			// Unlinking only clears the flag and the button; channel data copied during linking
			// stays as it is.
			MacCfg.bool_OutChLink = false;
			setLinkBtnState(false);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The application context is kept for toasts, speaker labels and the link broadcast.
		mcontext = this.getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.fragment_output, container, false);
		initView(view);
		handler = new Handler();
		// First draw happens here, after initView has bound and tagged every view.
		FlashPageUI();
		return view;

	}
}
