/*
 * Holds shared constants: integer codes for activity requests, results and errors, fixed map
 * points as AMap LatLng values, and two date formats. Callers use them directly through the
 * class's static fields.
 */
package com.lorsavia.schedule.ScheduleConstantsPackage;

import com.amap.api.maps2d.model.LatLng;

import java.text.SimpleDateFormat;

public class DateFormats {

	public static final int RESULT_CODE_OK = 1001;
	public static final int REQUEST_CODE_LOGIN = 2000;
	public static final int REQUEST_CODE_REGISTER = 2001;
	public static final int REQUEST_CODE_EDIT = 2002;
	public static final int REQUEST_CODE_DELETE = 2003;
	public static final int REQUEST_CODE_SYNC = 2004;
	public static final int REQUEST_CODE_SHARE = 2005;
	public static final int REQUEST_CODE_PICK = 3000;
	public static final int REQUEST_CODE_CAMERA = 3001;
	public static final int REQUEST_CODE_CROP = 4000;
	public static final int REQUEST_CODE_SCAN = 4001;
	public static final int RESULT_CODE_CANCEL = 5000;
	public static final int ERROR_CODE_NETWORK = 6001;
	public static final int ERROR_CODE_SERVER = 6002;
	public static final int ERROR_CODE_PARSE = 6003;

	/**
	 * LatLng takes latitude first and longitude second.
	 */
	public static final LatLng beijingCenter = new LatLng(39.904030,116.407525);
	public static final LatLng beijingSecondaryCenter = new LatLng(39.983456,116.315495);
	public static final LatLng shanghaiCenter = new LatLng(31.238068,121.501654);
	public static final LatLng beijingDistrictCenter = new LatLng(39.989614,116.481763);
	public static final LatLng chengduCenter = new LatLng(30.679879, 104.064855);
	public static final LatLng xianCenter = new LatLng(34.341568, 108.940174);
	public static final LatLng zhengzhouCenter = new LatLng(34.746600, 113.625367);
	
	/**
	 * HH is the 0–23 hour, so this pattern gives a four-digit year, month and day, then a 24-hour
	 * time with seconds; the second format keeps only the date part.
	 */
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
}
