/*
 * Static helpers for an Android ad layer. They read assets and streams into bytes, strings or
 * bitmaps, and reverse an XOR scheme whose key bytes are spread through the payload. They rewrite
 * ad HTML so that a local mraid.js file and a setup script load under a base URL, and they report
 * device, screen and network facts. Stored byte payloads go through readAndDecodeBytes, which
 * hands them to decodeWithEmbeddedKey with an 8-byte key. encodeWithRandomKey builds the same
 * interleaved layout with a 10-byte key, which decodeWithKey reads back when given a key length of
 * 10. Both HTML injectors pass through wrapHtml, which leaves a width placeholder for the caller
 * to replace.
 */
package com.ixrilix.android.ads.f;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.ixrilix.android.ads.b.AdContent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class StreamUtils {
	private static final char HEX_CHARS [] = {
		'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'
	};
	/**
	 * Divides in float and then rounds to the nearest int, so 7 with a divisor of 2 gives 3.5 and
	 * returns 4 instead of the 3 that integer division would give.
	 */
	public static int divideRounded(int x, float divisor) {
		return Math.round(x / divisor);
	}
	/**
	 * 安全地设置ImageView的图像
	 * 
	 * @param imgView
	 * @param bitmap
	 */
	public static void setImageBitmapSafe(ImageView imgView, Bitmap bitmap) {
		// An OutOfMemoryError while assigning the bitmap is swallowed, so the view keeps whatever
		// it showed before.
		try {
			imgView.setImageBitmap(bitmap);
		} catch(OutOfMemoryError ex) {
			// ignore
		}
	}
	/**
	 * Returns null when the asset is missing or cannot be opened, and callers must handle that.
	 * The caller owns the returned stream and must close it.
	 */
	public static InputStream openAsset(Context context, String filename) {
		InputStream isInputStream = null;
		try {
			isInputStream = context.getAssets().open(filename);
		} catch (Exception e) {
		
		}
		return isInputStream;
	}
	
	/**
	 * 检查CallingPermission是否允许
	 * @param context
	 * @param locationService
	 * @return
	 */
	public static boolean hasLocationPermission(Context context,String locationService) {
		boolean for_result = false;
	
		 try { 
			 
			 // The locationService argument is not consulted. Only the fine-location permission
			 // decides the result, and any exception leaves it false.
			 if(context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED)  for_result= true; 
		 } catch(Exception ex) { 
			 ex.printStackTrace();
		 } 
		 return for_result; 
	}
	
	
	/**
	 * Reads the whole stream in 1 KB chunks and then decodes it with the 8-byte embedded-key
	 * layout. Returns null for a null stream, an I/O error, or input of 8 bytes or fewer. The
	 * input stream is always closed here.
	 */
	public static byte[] readAndDecodeBytes(InputStream iStream){
		 byte[] output = null;
		 
		 if (iStream != null) {
			byte[] bytes = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				int read = -1;
				while ((read = iStream.read(bytes)) != -1)
					baos.write(bytes, 0, read);
				output = StreamUtils.decodeWithEmbeddedKey(baos.toByteArray());
			}catch(IOException ex){
				// ignore
			}finally {
				StreamUtils.flushAndClose(baos);
				StreamUtils.closeQuietly(iStream);
			}
		 }
		 return output;
	}
	
	 public static void closeQuietly(InputStream iStream) {
        if (iStream != null) {
            try {
                iStream.close();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }
	
	public static void flushAndClose(OutputStream outStream) {
        if (outStream != null) {
            try {
                outStream.flush();
                outStream.close();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }
	
	/**
	 * 将字节数组以密文方式输出
	 * 
	 * <p>
	 * 内容与10字节的随机密钥循环异或，密钥按固定间隔插入结果中；
	 * 内容不足10字节时密钥追加在末尾。出错时返回null。
	 * </p>
	 * @param contents
	 * @return
	 */
	public static byte[] encodeWithRandomKey(byte[] contents){
		// Overwrites the caller's array in place with the XORed bytes before copying them into the
		// list, so the plain content is gone afterwards.
		byte[] keys;
		byte[] result = null;
		try{
			keys = new byte[10];
			
			Random random = new SecureRandom();
			random.nextBytes(keys);
			
			List<Byte> list = new ArrayList<Byte>();
			for(int i=0;i<contents.length ;i++){
				// Content byte i is XORed with key byte i mod 10, so the key repeats every 10
				// bytes.
				contents[i] = (byte)(contents[i] ^ keys[i%10]);
				list.add(contents[i]);
			}
		
			// Key byte i is inserted at list index i*divide + remind + i, and earlier insertions
			// shift the later ones. For 25 content bytes, remind is 5 and divide is 2, so the keys
			// land at 5, 8, 11 … 32 and the output has 35 bytes.
			int remind = contents.length %10;
			int divide = contents.length / 10;
			
			if(divide>0){
				for(int i=0;i<10;i++){
					list.add(i*divide+remind+i, keys[i]);
				}				
			}else{
				for(int i=0;i<10;i++){
					list.add(contents.length+i, keys[i]);
				}	
			}
			
			result = new byte[list.size()];

			for(int i=0;i<result.length;i++){
				result[i] = list.get(i);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return result;
	}
	
	public static byte[] decodeWithKey(byte[] ciphers,int keyLength){

		byte[] contents = null;
		
		// Null or empty input returns null. Input whose length equals keyLength, or is shorter,
		// also returns null because neither branch runs.
		if(ciphers == null || ciphers.length ==0) return contents;
		byte[] key = new byte[keyLength];
		
		// Inputs between keyLength+1 and 2*keyLength-1 bytes have the key as their last keyLength
		// bytes. That is what the encoder produces when the content is shorter than the key.
		if(ciphers.length<keyLength*2 && ciphers.length>keyLength){
			
			// 短数据的密钥位于末尾
			for(int i=ciphers.length-keyLength;i<ciphers.length;i++){
				key[i-(ciphers.length-keyLength)] = ciphers[i];
			}
			
			contents = new byte[ciphers.length-keyLength];
			for(int i=0;i<contents.length;i++){
				contents[i] = (byte)(ciphers[i] ^ key[i%keyLength]);
			}
			
		}else if(ciphers.length>=keyLength*2){
						
			// Recomputes the encoder's spacing from the total length. For 35 bytes and key length
			// 10, remind is 5 and divide is (35-10)/10 = 2, so the keys are read from 5, 8, 11 …
			// 32, which matches the 25-byte encoding example.
			int remind = ciphers.length %keyLength;
			int divide = (ciphers.length-keyLength)/ keyLength;
			
			for(int i=0;i<keyLength;i++){				
				key[i] = ciphers[divide*i+remind+i];
			}
			
			contents = new byte[ciphers.length-keyLength];
			
			// cycle is the index of the next key slot to skip, and cycleCount is the number of
			// slots already skipped. Subtracting cycleCount turns a cipher index into its content
			// index. After the last slot, cycle wraps to 0, whose position is already behind the
			// loop, so no more bytes are skipped.
			int cycle=0, cycleCount=0;
			
			for(int i=0;i<ciphers.length;i++){						
				if((divide*cycle+remind+cycle)==i){				
					cycle++; cycle = cycle % keyLength; cycleCount++;
				}else{
					contents[i-cycleCount] =(byte)(ciphers[i] ^ key[(i-cycleCount)%keyLength]);
				}	
			}		
		}
		
		return contents;
	}
	
	/**
	 * Same layout as decodeWithKey, fixed to an 8-byte key. Inputs of 9 to 15 bytes carry the key
	 * at the end, 16 or more have it interleaved, and 8 or fewer return null.
	 */
	public static byte[] decodeWithEmbeddedKey(byte[] ciphers){
		byte[] key,contents=null;
		
		if(ciphers == null || ciphers.length ==0) return contents;
		 key = new byte[8];
		 
		if(ciphers.length<16 && ciphers.length>8){
			// 短数据的密钥位于末尾
			for(int i=ciphers.length-8;i<ciphers.length;i++){
				key[i-(ciphers.length-8)] = ciphers[i];
			}
			
			contents = new byte[ciphers.length-8];
			for(int i=0;i<contents.length;i++){
				contents[i] = (byte)(ciphers[i] ^ key[i%8]);
			}
			
		}else if(ciphers.length>=16){
			
			// For 20 bytes, remind is 4 and divide is (20-8)/8 = 1, so the key bytes sit at 4, 6,
			// 8 … 18 and 12 content bytes remain.
			int remind = ciphers.length % 8;
			int divide = (ciphers.length-8)/8;
			
			for(int i=0;i<8;i++){				
				key[i] = ciphers[divide*i+remind+i];
			}
			contents = new byte[ciphers.length-8];
			
			int cycle=0, cycleCount=0;
			
			for(int i=0;i<ciphers.length;i++){						
				if((divide*cycle+remind+cycle)==i){				
					cycle++; cycle = cycle % 8; cycleCount++;
				}else{
					contents[i-cycleCount] =(byte)(ciphers[i] ^ key[(i-cycleCount)%8]);
				}	
			}			
		}

		return contents;
	}
	
	public static Bitmap decodeBitmap(InputStream in){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Forces a full decode into 32-bit ARGB. A null or undecodable stream makes BitmapFactory
		// return null.
		opts.inJustDecodeBounds = false ;
		opts.inPreferredConfig= Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeStream(in, null, opts);
	}
	
	public static int dpToPx(Context ctx, float dp) {
		Resources r = ctx.getResources();

		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * r.getDisplayMetrics().density + 0.5f);
	}

	public static int multiplyRounded(int x, float y) {
		return Math.round(x * y);
	}
	
	/**
	 * A missing asset passes a null stream to decodeBitmap. The stream is closed whether or not
	 * decoding succeeds.
	 */
	public static Bitmap loadAssetBitmap(Context ctx, String filename) {
		InputStream in = openAsset(ctx, filename);
		try {
			return decodeBitmap(in);
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) { }
		}
	}
	
	/**
	 * Returns the path to the directory on the SD card where you can access
	 * files.
	 * 
	 * @return Path of the externalStorageDirectory if SD card is mounted,
	 *         otherwise an empty string
	 */
	public static String getExternalStoragePath() {
		String state = Environment.getExternalStorageState();

		// Any state other than mounted, including read-only media, yields the empty string.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return "";
	}
	
	public static String getMnc(Context ctx) {
		TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String temp = manager.getNetworkOperator();
		String operatorId = "";

		// The operator string is a 3-digit country code followed by a 2- or 3-digit network code,
		// so "12345" yields "45". Any other length yields "".
		if (temp.length() == 5 || temp.length() == 6)
			operatorId = temp.substring(3);
		return operatorId;
	}
	
	/**
	 * Sets the MRAID flag on adContent as a side effect. Returns null when the page needs mraid.js
	 * but no copy exists in the app's files directory.
	 */
	public static String injectMraid(Context ctx, AdContent adContent) {
		StringBuffer sb = new StringBuffer();
		String html = adContent.getHtml();
		String result = html;
		
		// 判断是否需要注入Mraid脚本

		if (html.contains("<script src=\"mraid.js\"></script>")) {
			// 需要注入Mraid脚本，则设置为true
			adContent.setMraidEnabled(true);
			
			File f = new File(ctx.getFilesDir(),"mraid.js");
			if(!f.exists()){
				AdLog.logError("mraid.js不存在");
				return null;
			}
				
			String path = f.getAbsolutePath();
			
			if(path != null && path.length()>0) {
				String mraidScriptTag = "<script src=\"file://" + path + "\" type=\"text/javascript\"></script>";
				String temp = "<script type='text/javascript'>_acSDK={};_acSDK.display='android';_acSDK.sensor=1;</script>";
				
				String content = html.replace("<script src=\"mraid.js\"></script>", temp + mraidScriptTag);
				sb.append(content);
				// The base path is the ad URL cut after its last slash, so "a/b/page.html" gives
				// "a/b/". That lets relative resources in the ad resolve against the ad's own
				// directory.
				result = wrapHtml(sb.toString(),adContent.getUrl().substring(0,adContent.getUrl().lastIndexOf("/")+1));
				
				// The viewport placeholder from wrapHtml takes the ad's declared width, or
				// "device-width" when the ad declares none.
				if(adContent.getWidth()!=null) result = result.replace("ixrilixWidth", adContent.getWidth());
				if(result.contains("ixrilixWidth")) result = result.replace("ixrilixWidth", "device-width");
			}
		}
		

		// This check and replacement run on the original html, not on result. When this marker is
		// present, the returned page does not carry the MRAID substitution or the wrapping done
		// above.
		if (html.contains("<!--<script src='ixrilix.js'></script>-->")) {
			// 插入display和sensor的属性
			String content = html.replace("<!--<script src='ixrilix.js'></script>-->",
					"<script type='text/javascript'>_acSDK={};_acSDK.display='android';_acSDK.sensor=1;</script>"+(!html.contains("<base url=")?"<base href=\""+adContent.getUrl().substring(0,adContent.getUrl().lastIndexOf("/")+1)+"\"/>":""));
			return content;
		}

		return result;

	}
	
	/**
	 * Same flow as injectMraid, but the caller supplies the HTML and base path, no setup script
	 * goes in front of the MRAID tag, and no width is substituted other than "device-width".
	 * Returns null if the page needs mraid.js and the file is absent.
	 */
	public static String injectMraidWithBase(Context ctx, String tContent,String base_path) {
		StringBuffer sb = new StringBuffer();
		String html = tContent;
		String result = html;
		
		String base = "";
		// 判断是否需要注入Mraid脚本

		if (html.contains("<script src=\"mraid.js\"></script>")) {
			File f = new File(ctx.getFilesDir(),"mraid.js");
			if(!f.exists()){
				return null;
			}
			
			AdLog.logVerbose("mraid.js length = "+f.length());
				
			String mraidScriptPath = f.getAbsolutePath();
			
			if(mraidScriptPath != null && mraidScriptPath.length()>0) {
				String mraidScriptTag = "<script src=\"file://" + mraidScriptPath + "\" type=\"text/javascript\"></script>";
				
				String content = html.replace("<script src=\"mraid.js\"></script>", mraidScriptTag);
				sb.append(content);
				result = wrapHtml(sb.toString(),base_path.substring(0, base_path.lastIndexOf("/")+1));
				
				if(result.contains("ixrilixWidth")) result = result.replace("ixrilixWidth", "device-width");
			}
		}	

		if (html.contains("<!--<script src='ixrilix.js'></script>-->")) {
			// A base tag is added only when the page lacks "<base url=". It points at base_path up
			// to and including its last slash.
			if(!html.contains("<base url=")) base="<base href=\""+base_path.substring(0, base_path.lastIndexOf("/")+1)+"\"/>";
			
			String temp = "<script type='text/javascript'>_acSDK={};_acSDK.display='android';_acSDK.sensor=1;</script>"+base;
			String content = html.replace("<!--<script src='ixrilix.js'></script>-->",
					temp);
			return content;
		}

		return result;

	}
	
	/**
	 * Builds a full page with zero body margins and a viewport whose width is the placeholder text
	 * "ixrilixWidth". Callers must replace that placeholder afterwards. The base tag is skipped
	 * when either argument is null or the HTML already contains "<base url=".
	 */
	private static String wrapHtml(String html,String base_path) {
		StringBuffer sb = new StringBuffer("<html><head>");

		sb.append("<meta name=\"viewport\" content=\"width=ixrilixWidth,target-densitydpi=device-dpi,user-scalable=yes\">");

		sb.append("<style>body{margin: 0px; padding: 0px;}</style>");
		if(html!=null&&base_path!=null){
			if(!html.contains("<base url=")){
				String base = "<base href=\""+base_path+"\"/>";
				
				sb.append(base);
			}
		}

		sb.append("</head><body>").append(html).append("</body></html>");

		return sb.toString();
	}
	
	
	/**
	 * Each argument is appended through its string form, so null elements appear as "null".
	 */
	public static String concat(Object ... obj) {
		StringBuffer sb = new StringBuffer();
	
		for (int i = 0; i < obj.length; i++) {
			sb.append(obj[i]);
		}

		return sb.toString();
	}
	
    public static String formatNow(String pattern) {
        java.util.Date now = new java.util.Date();        
        java.text.SimpleDateFormat formatter  = 
        	new java.text.SimpleDateFormat(pattern);
        return formatter.format(now);
    }

    /**
     * When landscape is not allowed, the smaller dimension is always reported first, so a
     * 1920-by-1080 display reads "1080x1920". Otherwise the current width and height are reported
     * as they are.
     */
    public static String getScreenSize(Context ctx, boolean landscapAllowed) {
    	DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
    	
    	if (landscapAllowed) {
    		return StreamUtils.concat(dm.widthPixels, "x", dm.heightPixels);  
    	}
    	    	
		if (dm.widthPixels >= dm.heightPixels) {
			return StreamUtils.concat(dm.heightPixels, "x", dm.widthPixels);
		}
		
		return StreamUtils.concat(dm.widthPixels, "x", dm.heightPixels);
    }
    
    /**
     * Only the manifest's unspecified or sensor orientation counts as rotatable. Any other Context
     * type, or an activity the package manager cannot find, returns false.
     */
    public static boolean isRotationAllowed(Context context){
    	boolean ret = false;    	
    	// 根据Activity在Manifest中配置的屏幕方向判断是否允许转屏
    	if(context instanceof Activity){
    		
    		try {
    			
                ComponentName cn = ((Activity)context).getComponentName();  
                ActivityInfo info = ((Activity)context).getPackageManager().getActivityInfo(cn, PackageManager.GET_META_DATA);
                AdLog.logVerbose("config orientation = " + info.screenOrientation);
                if (info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                		|| info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                	ret = true;
                	AdLog.logVerbose("开发者允许转屏");
                } else {
                	ret = false;
                	AdLog.logVerbose("开发者不允许转屏");
                }

			} catch (PackageManager.NameNotFoundException e) {
			}

		}
    	return ret;
    }
	/**
	 * Decodes with the platform default charset in 1000-character chunks. On an I/O error it logs
	 * and returns the text read so far, and the stream is closed in every case.
	 */
	public static String readStreamAsString(InputStream iStream) {
		StringBuilder output = new StringBuilder();
		
		InputStreamReader input = null ;
		BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
		try {
			int size = 0;
			input = new InputStreamReader(iStream);
			char b[] = new char[1000];
			
			while( ( size = input.read(b)) > -1) {
				output.append(b,0,size);
			}
			
			
		} catch (IOException ex) {
			AdLog.logError("convertStreamToString:"+ex.toString());
		} finally {
			closeQuietly(iStream);
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return  output.toString();
		
	}

	/**
	 * A timestamp that cannot be parsed counts as expired, so the cached file is treated as stale.
	 * The window is fixed at 7 days.
	 */
	public static boolean isCachedFileTimeout(String updateTimeStamp){
		boolean result = false;
		
		try {
			result = isExpired(updateTimeStamp, 7);
		} catch (ParseException e) {
			AdLog.logError("isCachedFileTimeout:"+e.toString());
			result = true;
		}
		
		return result;
	}
	public static boolean isExpired(String timestamp, int expire_days) throws ParseException{
		boolean return_value = false;
		String pattern = "yyyyMMddHHmmss";
		
		int len = pattern.length();
		
		// Fewer than 14 characters means expired. Characters after the first 14 are ignored.
		if(timestamp.length() < len){
			return_value = true;
			return return_value;
		}
		
		timestamp = timestamp.substring(0, len);
		
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		
		Date date = sdf.parse(timestamp);
		
		Calendar calendar = Calendar.getInstance();
		
		calendar.setTime(date);
		
		calendar.add(Calendar.DATE,expire_days);
		
		Date now = new Date();
		
		// Expired means the stored time plus expire_days falls before the current moment. A cache
		// stamped 8 days ago against a 7-day window returns true.
		if(calendar.getTime().before(now)) return_value = true;
				
		return return_value;
	}
	
	/**
	 * Closes the input stream only on success. An IOException from read propagates and leaves the
	 * stream open for the caller to handle.
	 */
	public static byte[] readAllBytes(InputStream inputStream) throws IOException {
	    final int bufLen = 1024;
	    byte[] buf = new byte[bufLen];
	    int readLen;

	    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	    while ((readLen = inputStream.read(buf)) != -1)
	        outputStream.write(buf, 0, readLen);
	    
	    byte[] bs = outputStream .toByteArray() ;
	    inputStream.close();
	    outputStream.flush();
	    outputStream.close();
	    return bs;
	}
	
	public static String getNetworkType(Context context) {
		String strNetworkType = "";

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns "" when there is no active network or background data is disabled. It also
		// returns "" when a network is active but not connected.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		/* 检查手机网络,如果可用时 */

		if (activeNetInfo != null
				&& connectivityManager.getBackgroundDataSetting()) {
			StringBuffer sbBuffer = new StringBuffer();
			if (activeNetInfo.isConnected()) {
				sbBuffer.append(activeNetInfo.getTypeName());
				// Produces "TYPE,SUBTYPE" when the subtype name is non-empty, and only the type
				// name otherwise.
				if (activeNetInfo.getSubtypeName().length() > 0) {
					sbBuffer.append(",");
					sbBuffer.append(activeNetInfo.getSubtypeName());
				}
			}
			strNetworkType = sbBuffer.toString();
		}

		return strNetworkType;
	}

	/**
	 * 获取手机IMEI
	 * @param ctx
	 * @return
	 */
	public static String getDeviceId(Context ctx) {
		String imei = "";
		TelephonyManager telephonyManager = ((TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE));
		imei = telephonyManager.getDeviceId();	
		// A null device id from the telephony service is turned into "" so callers never see null.
		if(imei==null) imei = "";
		return imei;
	}

	/**
	 * 获取Mac地址
	 * @param ctx
	 * @return
	 */
	public static String getMacAddress(Context ctx) {
		String mac = "";

		WifiManager wifiManager = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		
		// The address is returned with its colons removed and in upper case. Any null along the
		// Wi-Fi lookup gives "".
		if (null != wifiManager && 
			null != wifiManager.getConnectionInfo() &&
			null != wifiManager.getConnectionInfo().getMacAddress())
		mac = wifiManager.getConnectionInfo().getMacAddress().replace(":",
				"").toUpperCase();

		return mac;
	}	
	
	/**
	 * 获取androidId
	 * @param ctx
	 * @return
	 */
	public static String getAndroidId(Context ctx) {
		String aid = "";
		// A null ANDROID_ID setting is normalized to "".
		aid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(aid==null) aid = "";
		
		return aid;
	}

}
