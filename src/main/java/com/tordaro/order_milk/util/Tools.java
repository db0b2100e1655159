/*
 * Groups independent static helpers for external-storage files, SharedPreferences strings, toasts,
 * a progress dialog, login navigation, two-decimal prices, server image URLs, screen-width image
 * sizing and bitmap shrinking and saving. The two showProgressDialog overloads and
 * closeProgressDialog share the static progressDialog field, so a later show only takes effect
 * after a close. getParams relies on getHeight to keep the drawable's aspect ratio.
 */
package com.tordaro.order_milk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordaro.order_milk.LoginActivity;
import com.tordaro.order_milk.R;
import com.tordaro.order_milk.SysApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * @Description 获取数据
 */
public class Tools {
	/**
	 * Only one dialog exists at a time across the app, and it holds the Activity it was built with
	 * until closeProgressDialog clears it.
	 */
	private static ProgressDialog progressDialog;

	public static byte[] readFileFromSdcard(String path) {
		FileInputStream fis = null;
		byte[] buffer = null;
		try {
			fis = new FileInputStream(path);
			// The buffer is sized from available() and filled by a single read; if the file cannot
			// be opened, the trace is printed and null is returned.
			buffer = new byte[fis.available()];
			fis.read(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fis)
				try {
					fis.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
		}
		return buffer;

	}

	public static void writeToSdcard(Context context, String path,
			String fileName, byte[] buffer) {
		FileOutputStream fos = null;
		String SDCardState = Environment.getExternalStorageState();
		try {
			// Writes only when external storage is mounted; otherwise nothing is written and no
			// error is reported. Any exception is swallowed as well.
			if (Environment.MEDIA_MOUNTED.equals(SDCardState)) {
				File filePath = new File(path);
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				File file = new File(path, fileName);
				// Deleting first makes the new bytes replace the old file entirely.
				if (file.exists())
					file.delete();
				fos = new FileOutputStream(file);
				fos.write(buffer);
				fos.flush();
			}

		} catch (Exception e) {

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {

				}
			}

		}
	}

	public static void save(Context context, String file, String key,
			String value) {
		SharedPreferences settings = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning, and MODE_PRIVATE keeps the file readable
		// only by this app.
		editor.commit();
	}

	public static String getPerferences(Context context, String file, String key) {
		SharedPreferences settings = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		// Returns null when the key has never been saved.
		String value = settings.getString(key, null);
		return value;
	}

	/**
	 * 
	 * @return 当前应用的版本号
	 */
	public static String getCurrentVersion(Context context)
			throws PackageManager.NameNotFoundException {
		PackageManager manager = context.getPackageManager();
		String packageName = context.getPackageName();
		PackageInfo info = manager.getPackageInfo(packageName, 0);
		// Reads versionName, the display string, not versionCode; NameNotFoundException propagates
		// to the caller.
		String version = info.versionName;
		return version;
	}

	public static void showInfo(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showProgressDialog(Activity activity, String text) {
		// While a dialog is open, further calls do nothing, and their new text is ignored.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(text);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	public static void showProgressDialog(Activity activity) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	public static void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
			// Nulling the field lets the next show create a fresh dialog bound to the current
			// Activity.
			progressDialog = null;
		}
	}

	public static void showDialogTologin(final Context context) {
		Intent intent = new Intent();
		// Only sends a broadcast with this action; any receiver registered for it does the rest,
		// and nothing happens if none is.
		intent.setAction("com.haobo.ToLoginBroadCastReceiver");
		context.sendBroadcast(intent);
	}

	/**
	 * 跳转导登录界面
	 */
	public static void toLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
		// 清除数据
		SysApplication.getInstance().successPayExit();
	}
	
	// 传入一个double值，返回保留两位小数的double值
	public static double saveTwoPoint(double firstPrice){
		// 保留2位小数
		BigDecimal b1 = new BigDecimal(firstPrice);
		// For example, 12.3456 is rounded half up to 12.35, formatted as "12.35" and parsed back
		// to 12.35.
		double newPrice = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); 
		
		// 用小数点格式化，不随系统语言变成逗号，才能再解析成double
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		nf.setMinimumFractionDigits(2);  
		// 不带千位分隔符，才能再解析成double
		nf.setGroupingUsed(false);
		String s = nf.format(newPrice); 
		double price = Double.parseDouble(s);
		return price;
	}
	
	/**
	 * 传入一个double类型返回设置两位小数的String
	 */
	public static String StringtWoPoint(double firstPrice){
		// Uses the default locale, so separators follow the device; for example, 1234.5 may become
		// "1,234.50". The result is for display and may not parse back.
		NumberFormat nf = NumberFormat.getInstance();  
		nf.setMinimumFractionDigits(2);  
		String s = nf.format(firstPrice); 
		return s;
	}
	
	/**
	 * 
	 * 改图片服务器得到的路径，去掉其中的"dingnai/"
	 */
	public static String getImagePath(String imageUrl){
		String uri;
		String lastUri;
		// replace removes every occurrence of the segment, not just the first.
		if(imageUrl.contains("dingnai/")){
			uri = imageUrl.replace("dingnai/", "");
		}else{
			uri = imageUrl;
		}
		// 不含host时拼装host部分
		if(uri.contains("http://" + SysApplication.SERVER)){
			lastUri = uri;
		}else{
			lastUri = "http://" + SysApplication.SERVER + uri;
		}
		return lastUri;
	}
	
	public static LinearLayout.LayoutParams getParams(Context context){
        //获得当前屏幕的
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        
        int finalWidth;
        int finalHeight;
        
        int widthOther;
        //获取图片
        Drawable drawable = context.getResources().getDrawable(R.drawable.shilieimage);
        int picWidch = drawable.getIntrinsicWidth();
        int picHeight = drawable.getIntrinsicHeight();
        
        //将dp转换为px
        float sacle = context.getResources().getDisplayMetrics().density;
        //20即dp20，两边各减10dp
        widthOther = (int) (20.0f*sacle+0.5f);
        
        //设置存放图片的控件
        finalWidth= mScreenWidth-widthOther;
        // For example, at density 2.0 the margin is 40 px, so a 1080 px screen gives width 1040,
        // and a 500x250 drawable gives height 520.
        finalHeight = (int) getHeight(finalWidth,picWidch,picHeight);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(finalWidth, finalHeight);
		return params;
	}
	
	public static LinearLayout.LayoutParams get1_1Params() {
		return null;
	}

	public static float getHeight(int wantWidch, int picWidth,int picHeight){
		// Divides in float before multiplying and then truncates; for example, 1040/500*250 gives
		// 520.
		return (int) ((float) wantWidch/picWidth*picHeight);
	}
	
	/**
	 * 压缩图片
	 * @param path 传递一个路径，为文件的路径
	 * @return 返回一个Bitmap的位图
	 */
	public static Bitmap comParessPicture(String path){
		 BitmapFactory.Options options = new BitmapFactory.Options();  
	     // The first pass reads only the dimensions, without allocating pixels.
	     options.inJustDecodeBounds = true;  
	     BitmapFactory.decodeFile(path, options);  
	     // Aims for an image about 100 px wide: a 1200 px width gives 12, and widths under 100
	     // give 0, which is raised to 1. The decoder may round the sample size down to a power of
	     // two, so the output can come out wider.
	     options.inSampleSize = (int) (options.outWidth/100f);
	      if(options.inSampleSize<=0){
	    	  options.inSampleSize = 1;
	      }
	     options.inJustDecodeBounds = false;  
	     return BitmapFactory.decodeFile(path, options);  
	}
	
	
    /**
     * Bitmap转为图片
     * @param bitmap 图片位图
     * @return String 存储图片的路径
     */
 	public static String bitMapChangeToPicture(Bitmap bitmap){
 		String SDCARD = Environment.getExternalStorageDirectory() + "/head_image/";
 		String comparessPath;
 		try {
 			// 存储目录可能尚未创建
 			new File(SDCARD).mkdirs();
 			// Always uses the same file name, so each call overwrites the previous image; null is
 			// returned if anything throws.
 			comparessPath = SDCARD+"photo"+".jpg";
 			FileOutputStream Fos = new FileOutputStream(comparessPath);
 			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, Fos); 
 			Fos.close(); 
 		} catch (Exception e) {
 			comparessPath = null;
 		}
 		return comparessPath;
 	}

}
