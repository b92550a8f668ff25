/*
 * Binds to a share service exported by another installed app and passes share content to it
 * through a remote interface. Every step starts from the same explicit intent, built from the
 * action and package constants. isInstalled resolves that intent, and bind starts binding at most
 * once while binding is true. share checks installation first, then the bound flag, and only then
 * calls the remote service. The connection object receives this client, and unbind releases the
 * connection and clears both flags.
 */
package com.icbc.im.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.icbc.im.aidl.ShareService;

/**
 * 融e联分享客户端：按 intent 绑定融e联的分享服务，再把分享内容交给它。
 * 未安装融e联时弹框提示前往下载页。
 */
public class ImShareClient {

	/** 融e联分享服务的 action 与包名 */
	static final String SHARE_SERVICE_ACTION = "com.icbc.im.share.ShareService";
	static final String IM_PACKAGE = "com.icbc.im";
	/** 融e联下载页 */
	static final String DOWNLOAD_URL = "https://www.im.example/appDown/im.html";

	/** 分享目标：好友（聊天）、朋友圈（群组） */
	public static final int TARGET_CHAT = 1;
	public static final int TARGET_GROUP = 2;

	final Context context;
	/**
	 * Never assigned in the methods shown here. share dereferences it only when bound is true, so
	 * service and bound must be set together.
	 */
	ShareService service;
	boolean bound;
	/**
	 * Holds bindService's return value. It stops a second bind, and it tells unbind whether there
	 * is a connection to release.
	 */
	private boolean binding;
	private final ShareServiceConnection connection;

	public ImShareClient(Context context) {
		// The application context lets the client outlive the activity passed to share, which is
		// used only for the dialog and the toast.
		this.context = context.getApplicationContext();
		this.connection = new ShareServiceConnection(this);
	}

	private Intent serviceIntent() {
		Intent intent = new Intent(SHARE_SERVICE_ACTION);
		// Setting the package makes the intent explicit, so resolveService and bindService match
		// only that package.
		intent.setPackage(IM_PACKAGE);
		return intent;
	}

	/** 融e联是否已安装（能找到其分享服务） */
	public boolean isInstalled() {
		return context.getPackageManager().resolveService(serviceIntent(), 0) != null;
	}

	public void bind() {
		if (!binding && isInstalled()) {
			// If bindService returns false, binding stays false, so the next call tries again.
			binding = context.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE);
		}
	}

	public void unbind() {
		if (binding) {
			context.unbindService(connection);
			binding = false;
			bound = false;
		}
	}

	/**
	 * 分享到融e联。未安装时在 activity 上弹框提供下载页；服务尚未连上时先绑定并提示稍后重试。
	 */
	public void share(Activity activity, int target, String title, String text, String url, String image) {
		if (!isInstalled()) {
			new AlertDialog.Builder(activity)
					.setMessage("您还没有安装融e联，是否前往下载？")
					.setPositiveButton("下载", new UrlClickListener(this, DOWNLOAD_URL))
					.setNegativeButton("取消", null)
					.show();
			return;
		}
		if (!bound) {
			// Binding completes later, so this call never shares anything; the user has to trigger
			// share again once the connection is up.
			bind();
			Toast.makeText(activity, "正在连接融e联，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			service.share(target, title, text, url, image);
		} catch (RemoteException e) {
			Log.e("ImShareClient", "share failed", e);
		}
	}
}
