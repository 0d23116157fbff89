package com.cydenex.mCamView2;

import java.io.Serializable;

/**
 * Camera record passed between activities inside Bundles under the key "CameraData". A fixed
 * serialVersionUID keeps it readable across changes Java serialization tolerates, such as added
 * fields.
 */
public class CameraData  implements Serializable  {

	private static final long serialVersionUID = 1L;
	public int push_event ; // 1.noti 2.email 3.snap 4. noti_email
	public String registerId ;//  GCM registerId
	public String name = null  ;	// cam display name
	public String homeId  = null  ;	// cam home ID
	public String camId  = null  ;	// cam ID
	public String password  = null  ;	// cam password
	public String[] admin_account = null ; // cam  admin string matrix {userName,password,user2Name,password2...}
	public String save_account = null  ;	// cam admin save Account
	public String save_password= null  ;	// cam admin save password
	/**
	 * The QR scan flow resets this to 1 for every scanned camera.
	 */
	public int save_admin = 1   ;	// cam save admin index
	/**
	 * Most support_ fields use -1 = unknown, 0 = no, 1 = yes. mute_status and home_alarm_status
	 * use their own codes, where unknown is 0 and 1 respectively.
	 */
	public int support_sdCard  = -1  ;	// support sdCard  -1 = unknow, 0 = not support, 1 = support
	public int support_speaker  = -1  ;	// support_Speaker  -1 = unknow, 0 = not support, 1 = support
	public int speaker_volume = -1  ;
	public int support_night_mode = -1  ;	// support_Night_Mode  -1 = unknow, 0 = not support, 1 = support
	public int mute_status = 0  ;	// mute  0 = unknow, 1 = mute, 2 = unmute
	public int live_on_off_status = -1  ;	// xmpp connect  -1 = unknow, 0 = not support, 1 = support
	public int support_temperature = -1  ; // temperature sensor  -1 = unknow, 0 = not support, 1 = support
	public int support_zwave = -1  ; // support Zwave  -1 = unknow, 0 = not support, 1 = support
	/**
	 * The scan flow sets this to 1 so the new camera's image gets fetched.
	 */
	public int updateIcon = 1 ; 			 // cam not save own iamge  1 = need , 0 = save
	public String path = null  ;			 // cam file path 
	public int streamingType = 0 ;		 // cam streaming type
	public int model_id = 0 ;
	public int function_version = 0 ;
	public int function_usage = 0 ;
	public byte[] function_bits = null ;
	public byte camColor = 0 ; 
	public int firmware_version = 0 ;
	public int config_version = 0 ;
	public String clientModelID = null ;
	public int push_resend_status = -1  ;	// support push resend  -1 = unknow, 0 = not support, 1 = support
	public int support_sd_card_delete = -1  ;	// support sd card delete -1 = unknow, 0 = not support, 1 = support
	public int support_temperature_chart = -1  ;	// support temperature chart -1 = unknow, 0 = not support, 1 = support
	public int support_DropBox = -1  ;	// support DropBox -1 = unknow, 0 = not support, 1 = support
	public int support_1280_800 = -1  ;	// support 1280x800 -1 = unknow, 0 = not support, 1 = support
	public int temperature_scale_is_Celsius = 1  ;	// temeprature scale default is Celsius
	public int is_use_gallery = 0  ;	// check if the camername use the gallery name
	public int home_alarm_status = 1; // 1:unknown 2:arm 3:disarm
	public int action_auto_upgrade = 0; // 0:unknown 1:enable 2:disable
	public int isPrivacy = 0;
	public int support_schedule_v2 = -1;// support schedule version 2 -1 = unknow, 0 = not support, 1 = support
	public int houseModeType = 0; // 0 Home, 1 Away, 2 Overnight
	/**
	 * No initializer, so it starts false.
	 */
	public boolean syncSpeaker ;
}
