/*
 * Static helpers that use the ICBCSDApplication instance as their context, so the application must
 * already exist. They cover unit conversion, hiding the keyboard, URL building, and the network
 * type. They also cover two private preference stores (a string cache and like states), text files
 * in the app's files directory, the storage permission prompt, and QR code bitmaps. File and
 * encoding errors are logged and return empty results instead of throwing.
 */
package com.icbc.sd.labor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.icbc.sd.labor.application.ICBCSDApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 显示、地址拼接、缓存与文件工具
 */
public class DisplayUtils {
	/** 图片服务地址，图片标识为 userPath/md5/imgType */
	public static final String IMAGE_BASE = "https://www.labor-app.example/ehomeApp/images/";
	/**
	 * These are the preference file names for the string cache and the like flags.
	 */
	private static final String CACHE = "labor_cache";
	private static final String GREET = "labor_greet";

	private static Context app() {
		return ICBCSDApplication.getInstance();
	}

	// ---- 尺寸 ----
	public static int dip2px(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
		// which gives 28.
		return (int) (dpToPxFloat(dp) + 0.5f);
	}

	public static float dpToPxFloat(float dp) {
		return dp * app().getResources().getDisplayMetrics().density;
	}

	public static int sp2px(float sp) {
		// scaledDensity includes the user's font scale, so the result follows the system text size
		// setting.
		return (int) (sp * app().getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int getScreenWidth() {
		DisplayMetrics dm = app().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static void hideSoftInput(Activity activity) {
		// Hiding the keyboard needs a focused view's window token. With nothing focused, the
		// method does nothing.
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	// ---- 地址 ----
	/** 在地址后拼接参数（值做 UTF-8 编码，null 作空串） */
	public static String appendParams(String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(url);
		// A url that already contains "?" gets "&" before its first new parameter. For example,
		// "a?x=1" with y=2 gives "a?x=1&y=2".
		boolean first = url.indexOf('?') < 0;
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append(first ? '?' : '&');
				first = false;
				// Keys and values are both encoded, and URLEncoder turns a space into "+".
				sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
			}
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** 图片标识（userPath/md5/imgType 或路径）转为图片地址，完整地址原样返回 */
	public static String getImageUrl(String key) {
		if (StringUtils.isBlank(key)) {
			return "";
		}
		// Only these two schemes pass through unchanged. Anything else is treated as a relative
		// key.
		if (key.startsWith("http://") || key.startsWith("https://")) {
			return key;
		}
		// The leading slash is dropped, so "/a/b" and "a/b" map to the same address under
		// IMAGE_BASE.
		return IMAGE_BASE + (key.startsWith("/") ? key.substring(1) : key);
	}

	// ---- 网络 ----
	/** [0] 为 "wifi" 或 "mobile"（无网络为 ""），[1] 为接入点名称（小写） */
	public static String[] getNetworkInfo() {
		String[] info = { "", "" };
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		if (ni != null) {
			// Every non-Wi-Fi network type is reported as "mobile".
			info[0] = ni.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
			// Null extra info becomes "". Other values are lowercased.
			info[1] = ni.getExtraInfo() == null ? "" : ni.getExtraInfo().toLowerCase();
		}
		return info;
	}

	// ---- 缓存 ----
	private static SharedPreferences cache() {
		return app().getSharedPreferences(CACHE, Context.MODE_PRIVATE);
	}

	public static String readCache(String key) {
		// A missing key reads as "", so use hasCache to tell an absent key from an empty value.
		return cache().getString(key, "");
	}

	public static void writeCache(String key, String value) {
		// commit writes synchronously and blocks the caller until the value is stored.
		cache().edit().putString(key, value).commit();
	}

	public static boolean hasCache(String key) {
		return cache().contains(key);
	}

	public static void removeCache(String key) {
		cache().edit().remove(key).commit();
	}

	// ---- 点赞状态 ----
	public static boolean isGreeted(String articleId) {
		// Only the exact stored value "yes" counts as liked. Any other value, or no entry, gives
		// false.
		return "yes".equals(app().getSharedPreferences(GREET, Context.MODE_PRIVATE).getString(articleId, ""));
	}

	public static void saveGreetState(String articleId, String state) {
		app().getSharedPreferences(GREET, Context.MODE_PRIVATE).edit().putString(articleId, state).commit();
	}

	// ---- 文件 ----
	public static String getImageDir() {
		File dir = new File(app().getFilesDir(), "images");
		// The folder is created if needed. The returned path ends with a separator, so file names
		// can be appended directly.
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	public static String readFile(String name) {
		return read(new File(app().getFilesDir(), name));
	}

	public static void writeFile(String name, String content) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(app().getFilesDir(), name));
			// The file is overwritten rather than appended, and null content leaves an empty file.
			out.write((content == null ? "" : content).getBytes("UTF-8"));
		} catch (Exception e) {
			LogUtils.log(e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				LogUtils.log(e);
			}
		}
	}

	public static void deleteFile(String name) {
		new File(app().getFilesDir(), name).delete();
	}

	/** 读取 LogUtils.save 保存的日志 */
	public static String readLogText() {
		return read(new File(app().getFilesDir(), LogUtils.LOG_FILE));
	}

	private static String read(File file) {
		if (!file.exists()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The whole file is buffered before decoding, so multibyte UTF-8 characters split
			// across 4 KB reads still decode correctly.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			LogUtils.log(e);
			return "";
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				LogUtils.log(e);
			}
		}
	}

	/** 没有存储权限时申请 */
	public static void checkStoragePermission(Activity activity) {
		if (ContextCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// The request is asynchronous, so this method returns before the user answers. 1 is
			// the request code the activity's permission callback receives.
			ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
		}
	}

	/** 生成二维码图片 */
	public static Bitmap createQrCode(String content, int width, int height) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			// A margin of 1 leaves a quiet border one module wide around the code.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			// Each pixel takes one ARGB int, so a 300 by 300 code uses 90,000 ints. Rows are laid
			// out one after another, each width entries long.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (Exception e) {
			LogUtils.log(e);
			// Callers receive null whenever encoding or bitmap creation throws.
			return null;
		}
	}
}
