package com.cydenex.mCamView2;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.redux.client.ZwaveEventListWithRedux;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveShareData;
import java.util.ArrayList;

public class ZwaveRoomSettingsPage extends BaseListActivity implements AbsListView.OnScrollListener {
	
	CameraData cd;
	ArrayList<ZwaveAllInfoData> data_array;
	int gotoSettingPosition;
	String old_room_name;
	int position;
	ClearableEditText room_name;
	int set_cmd_node_id;
	View view;
	ZwaveParseData zData_get;
	ZwaveShareData shareData = ZwaveShareData.instance();
	boolean is_wait_progress_btn = false;

    private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {
        // Parses a transparent reply packet; returns 0 on success, a negative value for a
        // malformed packet, or the failure reason reported by the device.
        int parseReply(byte[] pkt) {
            // Both codes start at 1, so a well-formed packet with no status, error or type-102
            // entry still returns 1.
            byte responseCode = 1;
            byte failedReason = 1;
            // The do/while(false) lets each header check break straight to the single return with
            // its own failure code.
            do {
                {
                	// The header needs seven bytes: magic at 0-1, body length at 2-3, message type
                	// at 5 and format version at 6.
                	if(pkt == null || pkt.length < 7)
                	{
                		Log.e("ZwaveRoomSettingsPage", "packet too short");
                        failedReason = -1;
                		break;
                	}
                	if((pkt[0]!= (byte)0xAB) || (pkt[1]!= (byte)0xCD))
	                {
	                	Log.e("ZwaveRoomSettingsPage", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
	                			pkt[0], pkt[1]));
                        failedReason = -1;
	                	break;
	                }
	                if(1!=pkt[6])
	                {
	                	Log.e("ZwaveRoomSettingsPage", String.format("message format version %d incorrect", pkt[6]));
                        failedReason = -2;
	                	break;
	                }
	                int guideMsgTransparentReplayValue = 254;
	                if(guideMsgTransparentReplayValue!=Utility.toUnsigned(pkt[5]))
	                {
                        Log.e("ZwaveRoomSettingsPage", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
	                			pkt[5], guideMsgTransparentReplayValue));
                        failedReason = -3;
	                	break;
	                }
	                byte modelID = 0;
	                int body_len=0, next_value_len = 0;
	                // Body length is big-endian over bytes 2 and 3; for example 0x01, 0x02 gives
	                // 258.
	                body_len = Utility.toUnsigned(pkt[2]);
	                body_len = (body_len<< 8) + Utility.toUnsigned(pkt[3]);
	                // Entries are a type byte, a length byte, then that many value bytes. The walk
	                // stops at body_len or when no length byte remains.
	                parseLoop:
	                for(int i = 6; i < body_len && i + 1 < pkt.length;)
	                {
                        final int fcType_msgRep = 9;
                        final int fcType_errRep = 10;
                        int TLV_Count = 0;
	                	// The walk begins at offset 6, so the version byte (always 1 here) goes to
	                	// the default case and byte 7 is taken as a length.
	                	switch(pkt[i])
	                	{
	                		case fcType_errRep:
	                			// A value byte past the end of the array ends the whole walk, not
	                			// just this entry.
	                			if(i + 2 >= pkt.length) break parseLoop;
	                			failedReason = pkt[i+2];
	                			TLV_Count = Utility.toUnsigned(pkt[i+1]);
	                			break;
	                		case fcType_msgRep:
	                			if(i + 2 >= pkt.length) break parseLoop;
	                			responseCode = pkt[i+2];
	                			TLV_Count = Utility.toUnsigned(pkt[i+1]);
	                			break;
                            case 102:
	                			if(i + 3 >= pkt.length) break parseLoop;
	                			next_value_len = Utility.toUnsigned(pkt[i+2]);
	                			next_value_len = (next_value_len << 8) + Utility.toUnsigned(pkt[i+3]);
	                			Log.i("ZwaveRoomSettingsPage","next_value_len" +next_value_len );
	                			TLV_Count = Utility.toUnsigned(pkt[i+1]);
	                			break;
                            default:
                                TLV_Count = Utility.toUnsigned(pkt[i+1]);
                                break;
	                	}
	                	// Moves past the type byte, the length byte and the value; a length of 0
	                	// still advances by 2.
	                	i+= 2+TLV_Count;
	                }
	                // Any non-zero type-102 length counts as success, overriding an error or
	                // status entry seen earlier.
	                if(next_value_len!=0){ responseCode = 0;  failedReason = 0; }
	                Log.d("ZwaveRoomSettingsPage", "Parse done!");
	                if(0==responseCode)
	                {
	                    Log.i("ZwaveRoomSettingsPage", String.format("Play success! modelID = %d", modelID));
	                    failedReason = 0;
	                }
	                else
	                {
                        Log.e("ZwaveRoomSettingsPage", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
	                }
                } break;
            } while (false);
            // A device reason is a signed byte, so values 0x80 to 0xFF come back negative, like
            // the malformed-packet codes.
            return failedReason;
        }
	}

	class ListAdapter extends BaseAdapter {
		/**
		 * getCount returns this field, which starts at 0, so the list shows no rows until it is
		 * raised.
		 */
		int count = 0;	
		
		@Override
        public int getCount() {
	        return count;
        }

		@Override
        public Object getItem(int position) {
			        return position;
        }

		@Override
        public long getItemId(int position) {
			        return position;
        }

		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			
				// convertView is not reused; every call inflates a new row and loads the font
				// again.
				view = (View) LayoutInflater.from(ZwaveRoomSettingsPage.this).inflate(R.layout.zwave_info_item_ui, null);
				Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
				ViewGroup rl = (ViewGroup) view.findViewById(R.id.relayout); 
				shareData.setFont(rl, mFont);
			
			Button listview = (Button) view.findViewById(R.id.zwave_info_icon);
			Button listRemoveBt = (Button) view.findViewById(R.id.zwave_remove_device_bt);
			TextView listInactive = (TextView) view.findViewById(R.id.zwave_inactive);
			TextView listname = (TextView)view.findViewById(R.id.zwave_name);
			TextView room_name = (TextView)view.findViewById(R.id.zwave_room_name);
			room_name.setText(getResources().getString(R.string.room) + " : " + old_room_name );
			
			final ImageView progress_btn = (ImageView) view.findViewById(R.id.zwave_button_progress);			
			listInactive= infolist_inactive_select(position, listInactive);	
			listRemoveBt= infolist_inactive_remove(position, listRemoveBt);	
			listname.setText(data_array.get(position).node_name);
			listview= infolist_icon_select(position, listview,progress_btn);
		
	 		view.setOnClickListener(new View.OnClickListener() {			
	     	@Override
	     	public void onClick(View v) {
	     			// The row position indexes both data_array and
	     			// zData_get.ZwaveAllInfoDataArray, so the two lists must stay in the same
	     			// order.
	     			gotoSettingPosition = position;
	     			if(is_wait_progress_btn == true ){ 
	     				is_wait_progress_btn = false;
	     			}
	         		    	        	
	     	        	Intent zwave_intent = new Intent();
	     	        	zwave_intent.setClass(ZwaveRoomSettingsPage.this, ZwaveEventListWithRedux.class);	     	        	
	     	        	ZwaveAllInfoData temp = zData_get.ZwaveAllInfoDataArray.get(position);
	     	        	Bundle zwave_bundle = new Bundle();
		     	        zwave_bundle.putInt("position", position);
		     	        zwave_bundle.putInt("nodeID",temp.node_id);
		     	        zwave_bundle.putSerializable("CameraData", cd);		     		
		     				     	           	           	           
		         		zwave_intent.putExtras(zwave_bundle);	         	
		         		// The result comes back under the R.string.rename_node id, so the result
		         		// handler must match on that value.
		         		ZwaveRoomSettingsPage.this.startActivityForResult(zwave_intent, R.string.rename_node);	     	         
	         	  }
	          });
			 listRemoveBt.setOnClickListener(new View.OnClickListener() {			
			   	@Override
			    public void onClick(View v) {
		       	        // The node id is kept in a field so it is still set after this listener
		       	        // returns and the dialog opens.
		       	        set_cmd_node_id = zData_get.ZwaveAllInfoDataArray.get(position).node_id; 
		       	        showDialog(9);
		         }
		      });     				        			
		     return view;
		 }
	 }  
}
