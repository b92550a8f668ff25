/*
 * Routes share actions to other apps and to the IM client. Most methods build a text body with
 * join and pass it to send, which fires an ACTION_SEND intent aimed at one package; email and SMS
 * use ACTION_SENDTO, and IM targets go through ImShareClient. A bitmap is first saved into the
 * system gallery so the target app can read it by Uri. Every method uses the static context and
 * client set by init, so init must run before any share call, and release clears both.
 */
package com.icbc.sd.labor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.icbc.im.share.ImShareClient;

import java.io.File;

/**
 * 分享工具。微信、QQ 是另外的程序：用 Android 的 ACTION_SEND 交给它们（未安装时提示）；
 * 邮件、短信用系统的 ACTION_SENDTO；融e联经 ImShareClient 交给其分享服务。
 * 使用前 init，用完 release。各方法的 thumb 参数是分享 SDK 的缩略图开关，intent 方式不用它。
 */
public class ShareHelper {
	/**
	 * These package names aim ACTION_SEND at one app instead of showing a chooser.
	 */
	static final String WECHAT_PACKAGE = "com.tencent.mm";
	static final String QQ_PACKAGE = "com.tencent.mobileqq";
	static final String QZONE_PACKAGE = "com.qzone";

	/**
	 * Holds the Context given to init; start launches activities from it, and activity() may cast
	 * it.
	 */
	private static Context context;
	private static ImShareClient imClient;

	public static void init(Context ctx) {
		context = ctx;
		// The IM share methods call this client directly, so they need init to have run first.
		imClient = new ImShareClient(ctx);
		imClient.bind();
	}

	public static void release(Context ctx) {
		// A second call finds imClient already null and only clears context.
		if (imClient != null) {
			imClient.unbind();
			imClient = null;
		}
		context = null;
	}

	// ---- 文本 ----
	public static void shareTextToWechat(String text) {
		send(WECHAT_PACKAGE, "微信", null, text, null);
	}

	public static void shareTextToWechatMoments(String text) {
		send(WECHAT_PACKAGE, "微信", null, text, null);
	}

	public static void shareTextToQq(String text) {
		send(QQ_PACKAGE, "QQ", null, text, null);
	}

	public static void shareAppLinkToQZone(String text, String appName, String appUrl) {
		// appName becomes the subject, and the link is added on its own line after the text.
		send(QZONE_PACKAGE, "QQ空间", appName, join(text, appUrl), null);
	}

	/**
	 * activity() supplies the Activity that the share call takes.
	 */
	public static void sendTextToImChat(String text) {
		imClient.share(activity(), ImShareClient.TARGET_CHAT, null, text, null, null);
	}

	public static void sendTextToImGroup(String text) {
		imClient.share(activity(), ImShareClient.TARGET_GROUP, null, text, null, null);
	}

	public static void shareTextToEmail(String text) {
		// The bare mailto: Uri lets any mail app take the intent without a preset recipient.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		start(intent, "邮件");
	}

	public static void shareTextToSms(String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		// sms_body is the extra that SMS apps read for the prefilled message text.
		intent.putExtra("sms_body", text);
		start(intent, "短信");
	}

	// ---- 图片地址 ----
	public static void shareImageToWechat(String title, String text, String image, boolean thumb) {
		// The image address is sent as a text line after the text, not as an attached file.
		send(WECHAT_PACKAGE, "微信", title, join(text, image), null);
	}

	public static void shareImageToWechatMoments(String title, String text, String image, boolean thumb) {
		send(WECHAT_PACKAGE, "微信", title, join(text, image), null);
	}

	public static void shareImageToQq(String title, String text, String image, boolean thumb) {
		send(QQ_PACKAGE, "QQ", title, join(text, image), null);
	}

	public static void shareImageToQZone(String title, String text, String image, boolean thumb, String appName,
			String appUrl) {
		// Produces the text, the image address and the app link on separate lines, skipping any
		// blank part.
		send(QZONE_PACKAGE, "QQ空间", title, join(join(text, image), appUrl), null);
	}

	public static void sendImageUrlToImChat(String title, String text, String image, boolean thumb) {
		imClient.share(activity(), ImShareClient.TARGET_CHAT, title, text, null, image);
	}

	public static void sendImageUrlToImGroup(String title, String text, String image, boolean thumb) {
		imClient.share(activity(), ImShareClient.TARGET_GROUP, title, text, null, image);
	}

	public static void shareImageToEmail(String title, String text, String image, boolean thumb) {
		// The title, text and image address become one body; for example, ("T", "", "u") gives
		// "T\nu".
		shareTextToEmail(join(join(title, text), image));
	}

	public static void shareImageToSms(String title, String text, String image, boolean thumb) {
		shareTextToSms(join(join(title, text), image));
	}

	// ---- 链接 ----
	public static void shareUrlToWechat(String title, String text, String url, String image, boolean thumb) {
		send(WECHAT_PACKAGE, "微信", title, join(text, url), null);
	}

	/**
	 * In this method the parameter order is image before url.
	 */
	public static void shareUrlToWechatMoments(String title, String text, String image, String url, boolean thumb) {
		send(WECHAT_PACKAGE, "微信", title, join(text, url), null);
	}

	public static void shareUrlToQq(String title, String text, String url, String image, boolean thumb) {
		send(QQ_PACKAGE, "QQ", title, join(text, url), null);
	}

	public static void shareUrlToQZone(String title, String text, String url, String image, boolean thumb,
			String appName, String appUrl) {
		send(QZONE_PACKAGE, "QQ空间", title, join(text, url), null);
	}

	public static void sendUrlToImChat(String title, String text, String url, String image, boolean thumb) {
		imClient.share(activity(), ImShareClient.TARGET_CHAT, title, text, url, image);
	}

	public static void sendUrlToImGroup(String title, String text, String url, String image, boolean thumb) {
		imClient.share(activity(), ImShareClient.TARGET_GROUP, title, text, url, image);
	}

	// ---- 位图 ----
	public static void shareTextAndImageToWechat(String title, String text, Bitmap bitmap) {
		send(WECHAT_PACKAGE, "微信", title, text, imageUri(bitmap));
	}

	public static void shareTextAndImageToWechatMoments(String title, String text, Bitmap bitmap) {
		send(WECHAT_PACKAGE, "微信", title, text, imageUri(bitmap));
	}

	public static void shareImageFileToQq(String title, String text, Bitmap bitmap, File file) {
		send(QQ_PACKAGE, "QQ", title, text, imageUri(bitmap));
	}

	public static void shareTextAndImageToQZone(String title, String text, Bitmap bitmap, String appName,
			String appUrl) {
		send(QZONE_PACKAGE, "QQ空间", title, join(text, appUrl), imageUri(bitmap));
	}

	public static void sendImageToImChat(String title, String text, Bitmap bitmap) {
		// The gallery Uri from imageUri is passed as a string in the image slot.
		imClient.share(activity(), ImShareClient.TARGET_CHAT, title, text, null, String.valueOf(imageUri(bitmap)));
	}

	public static void sendImageToImGroup(String title, String text, Bitmap bitmap) {
		imClient.share(activity(), ImShareClient.TARGET_GROUP, title, text, null, String.valueOf(imageUri(bitmap)));
	}

	// ---- 内部 ----
	private static String join(String first, String second) {
		// Blank means null or whitespace only. For example, join(" ", "b") gives "b" and join("a",
		// "b") gives "a\nb".
		if (StringUtils.isBlank(first)) {
			return second;
		}
		return StringUtils.isBlank(second) ? first : first + "\n" + second;
	}

	/** 位图存入系统图库，返回其 Uri，供其他程序读取 */
	private static Uri imageUri(Bitmap bitmap) {
		// Each call adds a new picture titled "share" to the gallery. A null result means there is
		// no image, and send then falls back to plain text.
		String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share", null);
		return url == null ? null : Uri.parse(url);
	}

	private static void send(String targetPackage, String targetName, String title, String text, Uri image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// setPackage limits delivery to that one app, so if it is not installed, start shows the
		// not-installed toast.
		intent.setPackage(targetPackage);
		if (title != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (image != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, image);
		} else {
			intent.setType("text/plain");
		}
		start(intent, targetName);
	}

	private static void start(Intent intent, String targetName) {
		// NEW_TASK is required when context is not an Activity, for example the Application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The toast says the target app is not installed and names it by targetName.
			Toast.makeText(context, "您还没有安装" + targetName, Toast.LENGTH_SHORT).show();
		}
	}

	/** 弹框需要 Activity：init 给的是 Activity 就用它，否则用正在显示的分享对话框所在的 Activity */
	private static Activity activity() {
		// The fallback reads the Activity from DialogUtils.currentDialog, so that dialog must be
		// showing at this point.
		if (context instanceof Activity) {
			return (Activity) context;
		}
		return (Activity) DialogUtils.currentDialog.getHolderView().getContext();
	}
}
