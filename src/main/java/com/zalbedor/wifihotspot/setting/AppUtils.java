/*
 * Static helpers and state shared across the settings screens. The background picture is chosen
 * from a key saved in the "base64" shared preferences, decoded through a soft-reference cache, and
 * set on a layout. setBackground must run updateBackgroundKey before loadBackgroundBitmap, because
 * the loader reads the static thumbKey that the update writes. The remaining helpers are
 * independent of each other: a quit confirmation, dialog sizing, date and duration formatting, a
 * banner ad added to a view group, and clearing client records when the hotspot is off.
 */
package com.zalbedor.wifihotspot.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalbedor.wifihotspot.R;
import com.zalbedor.wifihotspot.clients.NetworkUtils;
import com.zalbedor.wifihotspot.clients.SettingsDatabase;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppUtils {
	// for image
	public static BitmapDrawable background;
	public static int bgIndex = 0;
	public static int selectedIndex = 0;
	public static float pivotX = 0.5f;
	public static float pivotY = 0.5f;
	public static float minX = -1.0f;
	public static float minY = -1.0f;
	public static float maxX = -1.0f;
	public static float maxY = -1.0f;
	public static float offsetX = 0.0f;
	public static float offsetY = 0.0f;

	public static boolean animating = false;

	public static boolean scrolling = false;

	public static boolean loaded = false;

	public static boolean visible = false;
	public static boolean enabled = false;
	public static boolean dirty = false;

	public static int retryCount = 0;
	/**
	 * Key of the chosen background, one of "p1_thumb" to "p7_thumb" once updateBackgroundKey has
	 * run. The initial "px_thumb" matches none of them, so the loader falls back to p1, and the
	 * first update always reports a change.
	 */
	public static String thumbKey="px_thumb";
	/**
	 * Decoded backgrounds keyed by the resource id written as a decimal string. The soft
	 * references let the garbage collector reclaim bitmaps under memory pressure, after which
	 * get() returns null and the picture is decoded again.
	 */
	public static Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Shares the given text through a chooser.
	 */
	public static void shareText(Context context, String text) {
		// ACTION_SEND with type text/plain lets any app that accepts plain text receive it; the
		// chooser title comes from the setting_share string.
		Intent it = new Intent(Intent.ACTION_SEND);
		it.putExtra(Intent.EXTRA_TEXT, text);
		it.setType("text/plain");
		context.startActivity(Intent.createChooser(it,
				context.getString(R.string.setting_share)));
	}
	/**
     * 显示退出提示对话框
     * 
     * @param activity
     *            所在的activity
     */
    public static void showQuitDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.quite_title));
        builder.setMessage(activity.getString(R.string.quite_content));

        // OK dismisses the dialog and finishes the activity that was passed in; Cancel only closes
        // the dialog.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            	dialogInterface.dismiss();
                activity.finish();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        // Not cancelable, so the back key and outside touches do not close it; only the two
        // buttons do.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }
    /**
     * Put background in top
     * 
     * @param activity
     */
    public static void setBackground(Activity activity, LinearLayout ll) {
    	// Refreshes the static thumbKey from preferences first, because the loader on the next
    	// line picks the picture from that field.
    	AppUtils.updateBackgroundKey(activity);
    	Bitmap bitmap=loadBackgroundBitmap(activity);
		// When decoding yields null, the layout keeps its current background and the static
		// background field is left unchanged.
		if (bitmap != null) {
			background = new BitmapDrawable(activity.getResources(), bitmap); 
			ll.setBackgroundDrawable(background); 
		}
        
    }
    /**
     * Get bitmap for top according to the current thumb key.
     * 
     * @param activity
     *            请求处是哪个activity
     * @return Bitmap
     */
    public static Bitmap loadBackgroundBitmap(Activity activity) {
    	BitmapFactory.Options options=new BitmapFactory.Options();
    	int resid;
    	// Maps the key to a full-size drawable; any other key, including the initial "px_thumb",
    	// gives p1.
    	if("p1_thumb".equals(thumbKey)){
        	resid=R.drawable.p1;
        }else if("p2_thumb".equals(thumbKey)){
        	resid=R.drawable.p2;
        }else if("p3_thumb".equals(thumbKey)){
        	resid=R.drawable.p3;
        }else if("p4_thumb".equals(thumbKey)){
        	resid=R.drawable.p4;
        }else if("p5_thumb".equals(thumbKey)){
        	resid=R.drawable.p5;
        }else if("p6_thumb".equals(thumbKey)){
        	resid=R.drawable.p6;
        }else if("p7_thumb".equals(thumbKey)){
        	resid=R.drawable.p7;
        }else{
        	resid=R.drawable.p1;
        }
        Bitmap bitmap = null;
        // A cached entry may hold a cleared reference, so bitmap can still be null after this and
        // the resource is then decoded again.
        if (bitmapCache.containsKey(String.valueOf(resid))) {
			bitmap = bitmapCache.get(String.valueOf(resid)).get();
		}
        if (bitmap == null) {
        	try{
        		bitmap = BitmapFactory.decodeResource(activity.getResources(), resid);
		    	SoftReference<Bitmap> soft = new SoftReference<Bitmap>(bitmap);
		    	bitmapCache.put(String.valueOf(resid), soft);
        	}catch(OutOfMemoryError oom){
        		System.out.println("------outofMemory");
        		options.inSampleSize = 4;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeResource(activity.getResources(), resid, options);
		    	SoftReference<Bitmap> soft = new SoftReference<Bitmap>(bitmap);
		    	bitmapCache.put(String.valueOf(resid), soft);
        	}
		}
		return bitmap;
    }
    
	/**
	 * Reads the saved background key and stores it; returns true when it was already current.
	 */
	public static boolean updateBackgroundKey(Activity activity) {
		// Reads the key stored under "werwerew", which SelectBgimage writes when saving. A missing
		// or unrecognised value maps to "p1_thumb".
		SharedPreferences prefs = activity.getSharedPreferences("base64",
				Context.MODE_PRIVATE);
		String newKey = prefs.getString("werwerew", "");
		String backgroundKey= "p1_thumb";
		if ("p1_thumb".equals(newKey)) {
			backgroundKey= "p1_thumb";
		} else if ("p2_thumb".equals(newKey)) {
			backgroundKey= "p2_thumb";
		} else if ("p3_thumb".equals(newKey)) {
			backgroundKey= "p3_thumb";
		} else if ("p4_thumb".equals(newKey)) {
			backgroundKey= "p4_thumb";
		} else if ("p5_thumb".equals(newKey)) {
			backgroundKey= "p5_thumb";
		} else if ("p6_thumb".equals(newKey)) {
			backgroundKey= "p6_thumb";
		} else if ("p7_thumb".equals(newKey)) {
			backgroundKey= "p7_thumb";
		}
		boolean unchanged;

		// For example, the first call after "p3_thumb" was saved sets thumbKey and returns false,
		// and a second call returns true. setBackground ignores the result.
		if (backgroundKey.equals(AppUtils.thumbKey)) {
			unchanged = true;
		} else {
			AppUtils.thumbKey = backgroundKey;
			unchanged = false;
		}

		return unchanged;
	}
	public static void resizeDialog(Context context,Dialog dialog){
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); 
		// The width is 92% of the screen width truncated to int, e.g. 1080 px gives 993; the
		// height wraps the content.
		params.width=(int)(context.getResources().getDisplayMetrics().widthPixels*0.92);
		params.height=WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
	}
	/**
	 * Formats a timestamp in milliseconds as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String formatDate(long date){
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// threads; it uses the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(date));
	}
	public static String formatDurationMillis(long millis){
		// Truncates to whole seconds, e.g. 1999 ms gives 1 s.
		return formatDuration((int)(millis/1000));
	}
	public static String formatDuration(int duration){
        
        int sec=duration;
        int min=0;
        int hour=0;
        String strDuration="";
        // Splits seconds into hours, minutes and seconds and zero-pads each part below 10, e.g.
        // 3725 gives 5 s, 62 min total so 2 min, 1 h, which gives "01:02:05". Hours are not
        // capped, so 360000 gives "100:00:00".
        sec=duration%60;
        min=(duration/60)%60;
        hour=(duration/60)/60;
        if(hour<10){
            strDuration+="0"+hour+":";
        }else{
            strDuration+=hour+":";
        }
        if(min<10){
            strDuration+="0"+min+":";
        }else{
            strDuration+=min+":";
        }
        if(sec<10){
            strDuration+="0"+sec;
        }else{
            strDuration+=sec;
        }
        return strDuration;
	}
	public static void addAdBanner(Activity activity,View layout){
		// The layout is cast to ViewGroup and a wrap-content banner is appended. Any exception,
		// including a ClassCastException for a view that is not a group, is printed, and the
		// screen is left without an ad.
		try{
			// Create the adView
			AdView adView = new AdView(activity);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

			// Add the AdView to the view hierarchy.
			ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			((ViewGroup) layout).addView(adView,params);

			// Create an ad request.
			AdRequest adRequest = new AdRequest.Builder()
			.build();

			// Start loading the ad.
			adView.loadAd(adRequest);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void clearClientRecordsIfHotspotOff(Context context){
		final WifiManager wifimanager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		// updateHotspotState is called before hotspotEnabled is read; when the flag is false,
		// clearThirdTable runs on the settings database.
		NetworkUtils.updateHotspotState(wifimanager);
		if(!NetworkUtils.hotspotEnabled){
			SettingsDatabase.getInstance(context).clearThirdTable();
		}
	}
}
