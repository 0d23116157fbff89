package com.cydenex.mCamView2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import com.cydenex.redux.client.BaseActivity;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData.CmdStatus;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ZwaveSceneIfThenWhen extends BaseActivity {
	ZwaveSceneAllInfoData scene_single_data_new;

	Button update_btn;
	HorizontalScrollView scroll_if;
	HorizontalScrollView scroll_then;
	HorizontalScrollView scroll_when;

	int smart_show = 0;
	public CmdStatus remove_cmdData = null;

	/**
	 * Returns start and end text for the schedule method; 0x08 yields "0" for both, and an unknown
	 * method leaves both entries null.
	 */
	public String[] show_schedule_info(int schedule_method, long start_time, long end_time) {
		String[] schedule_info = new String[2];
		switch (schedule_method) {
			case 0x01:
			{
				DateFormat sdf = new SimpleDateFormat("HH:mm");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				// Times are seconds since the epoch, scaled to milliseconds; formatting in GMT
				// keeps the device zone out, so 3600 prints "01:00".
				String start = sdf.format(new Date(start_time * 1000));
				String end = sdf.format(new Date(end_time * 1000));
				schedule_info[0] = start;
				schedule_info[1] = end;
				break;
			}
			case 0x02:
			{
				DateFormat sdf = new SimpleDateFormat("HH:mm");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				String start = sdf.format(new Date(start_time * 1000));
				String end = sdf.format(new Date(end_time * 1000));
				schedule_info[0] = start;
				schedule_info[1] = end;
				break;
			}
			case 0x04:
			{
				DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				String start = sdf.format(new Date(start_time * 1000));
				String end = sdf.format(new Date(end_time * 1000));
				schedule_info[0] = start;
				schedule_info[1] = end;
				break;
			}
			case 0x08:
				schedule_info[0] = "0";
				schedule_info[1] = "0";
				break;
			default:
				break;
		}
		return schedule_info;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alert = null;
		switch (id) {
			case 1:
				alert = new AlertDialogiOSLike(this)
				.setTitle(getResources().getString(R.string.remove))
				.setMessage(getResources().getString(R.string.remove_condition))
				.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					update_btn.setVisibility(View.VISIBLE);
					// All three rows are cleared here and rebuilt by create_if_than_ui after the
					// lists change.
					scroll_if.removeAllViews();
					scroll_then.removeAllViews();
					scroll_when.removeAllViews();

					boolean search = true;

					int remove_index = 0;
					ArrayList<CmdStatus> cmd_data_list;

					cmd_data_list = scene_single_data_new.event_cmd_Status_list;
					// Event entries are matched by reference only.
					for (int i = 0, size = cmd_data_list.size(); i < size; i++) {
						if (remove_cmdData == cmd_data_list.get(i)) {
							remove_index = i;
							search = false;
							break;
						}
					}

					// Each removal also decrements the matching counter, so the counters follow
					// the list sizes.
					if (!search) {
						cmd_data_list.remove(remove_index);
						scene_single_data_new.num_event--;
					}

					// smart_show falls back to 0 once no remaining event has
					// support_wall_controller set to 1.
					int a = 0;
					for (int i = 0; i < scene_single_data_new.event_cmd_Status_list.size(); i++) {
						CmdStatus cmd_data = cmd_data_list.get(i);
						if (cmd_data.support_wall_controller == 1) {
							a = 1;
						}
					}
					if (a == 0) {
						smart_show = 0;
					}

					// The action list is searched only when the item was not found among the
					// events.
					if (search) {
						cmd_data_list = scene_single_data_new.action_cmd_Status_list;
						for (int i = 0, size = cmd_data_list.size(); i < size; i++) {
							if (remove_cmdData == cmd_data_list.get(i)) {
								remove_index = i;
								search = false;
								break;
							}
						}

						if (!search) {
							cmd_data_list.remove(remove_index);
							scene_single_data_new.num_action--;
						}
					}
					create_if_than_ui();
				}
			})
			.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					;
				}
			})
			.create();
			// The dialog is shown here as well as returned.
			alert.show();
			break;

			case 2:
				alert = new AlertDialogiOSLike(this)
					.setTitle(getResources().getString(R.string.remove))
					.setMessage(getResources().getString(R.string.remove_action))
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						update_btn.setVisibility(View.VISIBLE);
						scroll_if.removeAllViews();
						scroll_then.removeAllViews();
						scroll_when.removeAllViews();

						boolean search = true;

						int remove_index = 0;
						ArrayList<CmdStatus> cmd_data_list;

						cmd_data_list = scene_single_data_new.event_cmd_Status_list;
						for (int i = 0, size = cmd_data_list.size(); i < size; i++) {
							if (remove_cmdData == cmd_data_list.get(i)) {
								remove_index = i;
								search = false;
								break;
							}
						}

						if (!search) {
							cmd_data_list.remove(remove_index);
							scene_single_data_new.num_event--;
						}

						if (search) {
							cmd_data_list = scene_single_data_new.action_cmd_Status_list;
							for (int i = 0, size = cmd_data_list.size(); i < size; i++) {
								// Actions are matched by node_id and cmd_class, not by reference,
								// so the first action with the same pair is removed even if it is
								// another object.
								if (remove_cmdData.node_id == cmd_data_list.get(i).node_id && 
									remove_cmdData.cmd_class == cmd_data_list.get(i).cmd_class) {
									remove_index = i;
									search = false;
									break;
								}
							}

							if (!search) {
								cmd_data_list.remove(remove_index);
								scene_single_data_new.num_action--;
								// A 0x60 removal also drops every other action on the same node;
								// i-- revisits the slot that the next item shifted into.
								if (remove_cmdData.cmd_class == 0x60) {
									for (int i = 0; i < cmd_data_list.size(); i++) {
										if (remove_cmdData.node_id == cmd_data_list.get(i).node_id) {
											cmd_data_list.remove(i);
											i--;
											scene_single_data_new.num_action--;
										}
									}
								}

								// remove related Thermostat Series COMMAND_CLASS_THERMOSTAT_FAN_MODE/COMMAND_CLASS_THERMOSTAT_SETPOINT function information
								removeThermostatSeriesCmds(remove_cmdData, cmd_data_list);
							}
						}
						create_if_than_ui();
					}
				})
				.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					;
				}
			})
			.create();
			alert.show();
			break;
		}
		return alert;
	}

	private void removeThermostatSeriesCmds(CmdStatus removeCmdData, ArrayList<CmdStatus> cmdList) {
		// Only removing a 0x40 action also takes related entries with it.
		if (removeCmdData.cmd_class == 0x40) {
			int index = 0;
			int fanModeIndex = 0;
			int setpointIndex = 0;

			// Records the last position seen for each of 0x44 and 0x43.
			for (CmdStatus temp : cmdList) {
				if (temp.cmd_class == 0x44) {
					fanModeIndex = index;
				} else if (temp.cmd_class == 0x43) {
					setpointIndex = index;
				}
				index++;
			}

			if (fanModeIndex != 0 || setpointIndex != 0) {
				cmdList.remove(setpointIndex);
				cmdList.remove(fanModeIndex);

				// Two entries were removed, so num_action drops by two.
				scene_single_data_new.num_action -= 2;
			}
		}
	}
}
