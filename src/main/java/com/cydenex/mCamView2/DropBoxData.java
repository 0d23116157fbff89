package com.cydenex.mCamView2;

import java.io.Serializable;

/**
 * One Dropbox account as DropBoxStart stores it (a row of DropBox_info_db).
 */
public class DropBoxData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String user_name;
	public String key;
	public String secret;
	public String access_token;
	public String account_id;
	/** The allocated space, readable ("2 GB"). */
	public String quota;
	/** The space in use, in bytes. */
	public String quota_normal;
}
