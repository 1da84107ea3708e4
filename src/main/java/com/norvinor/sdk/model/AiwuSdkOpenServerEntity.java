/*
 * Holds a game server's name and opening time as plain strings, and normalizes the time when it is
 * read.
 */
package com.norvinor.sdk.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AiwuSdkOpenServerEntity {

	private String ServerName;

	/**
	 * Slashes become dashes, then the text is parsed and reformatted as yyyy-MM-dd HH:mm:ss, which
	 * zero-pads fields such as a month written 3 into 03. If parsing fails, the dash-replaced text
	 * is returned unchanged; time must not be null.
	 */
	public String getRegTime(String time) {
		String regTime = time.replace("/", "-");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		try {
			Date date = sdf.parse(regTime);

			regTime = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return regTime;
	}

	/**
	 * 区服开服时间
	 */
	private String ServerDate;
	
	/**
	 * 获取区服开服时间
	 * @return
	 */
	public String getServerDate() {
		// Formatting runs on every call, and the stored value keeps its raw form.
		return getRegTime(ServerDate);
	}
	
	/**
	 * 获取区服名称
	 * @return
	 */
	public String getServerName() {
		return ServerName;
	}

	/**
	 * 设置服务器开服时间
	 */
	public void setServerDate(String serverDate) {
		ServerDate = serverDate;
	}
	
	/**
	 * 设置服务器名称
	 */
	public void setServerName(String serverName) {
		ServerName = serverName;
	}

}
