/*
 * Static helpers for app startup: they track the installed version code in the private "appinfo"
 * preferences to detect a first run, read the version and debuggable flag from the package
 * manager, and copy bundled assets into app storage. saveVersionCode stores the value that
 * getCurrentVersionCode reads, and isFirstRun stays true until a nonzero code has been saved.
 * initLocalData runs the database copy and then the sample image copy, and each copy is skipped
 * when its target file already exists.
 */
package com.lorsavia.schedule.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppSetupHelper {
	
	
	/**
	 * Returns the version code last stored by saveVersionCode, or 0 when none has been stored.
	 */
	public static int getVersionCode(Context context){
		int vCode = getAppPrefs(context).getInt("versionCode", 0);
		return vCode;
	}
	
	public static boolean isFirstRun(Context context){
		boolean firstRun = getVersionCode(context)	== 0;
		return firstRun;
	}
	
	public static SharedPreferences getAppPrefs(Context context){
		SharedPreferences prefs = context.getSharedPreferences("appinfo",
				Context.MODE_PRIVATE);
		return prefs;
	}
	
	/**
	 * Opens the same "appinfo" file as getAppPrefs; changes take effect only after commit or apply
	 * on the returned editor.
	 */
	public static SharedPreferences.Editor getAppPrefsEditor(Context context){
		SharedPreferences.Editor editor = context.getSharedPreferences("appinfo",
				Context.MODE_PRIVATE).edit();
		return editor;
	}
	
	public static void saveVersionCode(Context context){
		SharedPreferences.Editor editor = getAppPrefsEditor(context);
		editor.putInt("versionCode", getCurrentVersionCode(context));
		// commit writes synchronously, so isFirstRun sees the new value as soon as this method
		// returns.
		editor.commit();
	}
	
	/**
	 * Reads versionCode of this app's own package; any failure leaves 0, which isFirstRun treats
	 * the same as no saved code.
	 */
	public static int getCurrentVersionCode(Context context){
		int vCode = 0 ;
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			vCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vCode;
	}
	
	public static boolean isDebuggable(Context context){
		boolean isDebug = false;
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Masks the application flags with FLAG_DEBUGGABLE, so other set bits do not affect
			// the result.
			isDebug = (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			return isDebug;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDebug;
	}
	
	/**
	 * Copies the asset named db to <filesDir>/db only when that file does not exist yet, so an
	 * existing database is not overwritten.
	 */
	public static void copyDatabase(Context context){
		String path = context.getFilesDir().getAbsolutePath()+"/";
		File file = new File(path+"db");
		if(!file.exists()){
			Log.i("dbcreate", "begincreate");
			File dir = new File(path);
			if(!dir.exists())
				dir.mkdir();
			
			
			try {
				InputStream inputStream = context.getAssets().open("db");
				OutputStream outputStream = new FileOutputStream(path+"db");
				byte[] b = new byte[1024];
				int leg = 0;
				// read returns -1 at end of stream, which ends the loop; a 2500-byte asset is
				// written as 1024, 1024 and 452 bytes.
				while((leg = inputStream.read(b))>0){
					outputStream.write(b, 0, leg);
				}
				outputStream.flush();
				outputStream.close();
				inputStream.close();
				
			} catch (Exception e) {
				// A failed copy removes the partial file so a later call copies it again.
				e.printStackTrace();
				file.delete();
			}
		}else{
			Log.i("dbcreate", "file exists");
		}
		
	}
	
	public static void copySimpleImages(Context context){
		// Only simple1.jpg is checked: when it exists, simple2.jpg is not copied even if it is
		// missing.
		File file = new File(FileUtils.getStorageRoot(context)+"/simple/simple1.jpg");
		if(!file.exists()){
			File dir = new File(FileUtils.getStorageRoot(context)+"/simple");
			if(!dir.exists())
				dir.mkdir();
			
			try {
				InputStream inputStream = context.getAssets().open("simple1.jpg");
				OutputStream outputStream = new FileOutputStream(FileUtils.getStorageRoot(context)+"/simple/simple1.jpg");
				byte[] b = new byte[1024];
				int leg = 0;
				while((leg = inputStream.read(b))>0){
					outputStream.write(b, 0, leg);
				}
				outputStream.flush();
				outputStream.close();
				inputStream.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Each image has its own try block, so a failure while copying simple1.jpg does not
			// stop simple2.jpg.
			try {
				InputStream inputStream = context.getAssets().open("simple2.jpg");
				OutputStream outputStream = new FileOutputStream(FileUtils.getStorageRoot(context)+"/simple/simple2.jpg");
				byte[] b = new byte[1024];
				int leg = 0;
				while((leg = inputStream.read(b))>0){
					outputStream.write(b, 0, leg);
				}
				outputStream.flush();
				outputStream.close();
				inputStream.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The local data the screens start from: the bundled database and the sample pictures, each
	 * copied only when missing.
	 */
	public static void initLocalData(Context context){
		copyDatabase(context);
		copySimpleImages(context);
	}
	
}
