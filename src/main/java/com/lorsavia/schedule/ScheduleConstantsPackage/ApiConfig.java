package com.lorsavia.schedule.ScheduleConstantsPackage;

import java.util.Arrays;
import java.util.List;

public class ApiConfig {
	public static final String serverUrl = "http://www.schedule-server.example:3002/";
	public static final String qqGraphUrl= "https://graph.qq.com/";
	public static final String placeholderOne = "";
	public static final String placeholderTwo = "";
	public static String currentValue = "";	
	/** The app server's address, set at start by MyApplication from the manifest's BASEURL. */
	public static String baseUrl;
	
	//time
	public static final String[] periodNames = new String[]{"全天","上午","下午","晚上"};
	/**
	 * This is a fixed-size view backed by periodNames. Element writes show in both, and add or
	 * remove throws.
	 */
	public static final List<String> periodNameList = Arrays.asList(periodNames);
}
