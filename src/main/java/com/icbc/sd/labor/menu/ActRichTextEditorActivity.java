/*
 * Edits an article held as a flat list of RichTextBean rows, kept as blank insertion rows at even
 * indexes and text or image rows at odd indexes, e.g. [blank, text, blank, image, blank]. Tapping
 * a blank row opens a floating chooser for text, gallery images or a camera photo. Tapping a
 * content row opens a bottom dialog to edit, replace or delete it. Child screens answer through
 * onActivityResult, keyed by request code. New images upload on a three-thread pool that reports
 * back through the handler, and the preview screen's result becomes this screen's result.
 */
package com.icbc.sd.labor.menu;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.RichTextEditorAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.codec.CodecUtils;
import com.icbc.sd.labor.listener.PopupTouchListener;
import com.icbc.sd.labor.net.FileUploadRequest;
import com.icbc.sd.labor.parser.RichTextParser;
import com.icbc.sd.labor.photos.PhotoCropActivity;
import com.icbc.sd.labor.photos.PhotoSelectActivity;
import com.icbc.sd.labor.services.UploadService;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.RequestQueueManager;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章编辑器
 * 
 */
public class ActRichTextEditorActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The adapter is built over this same list, so a change here shows on screen only after
	 * notifyDataSetChanged.
	 */
	List<RichTextBean> richTextItems = new ArrayList<RichTextBean>();
	/**
	 * The adapter gets this handler too; upload errors, item refreshes and progress arrive here as
	 * messages (see sendErrorMessage).
	 */
	Handler handler;
	private DialogPlus popupDialog;

	// 相机拍照所得图片路径
	public Uri cameraImageUri;

	/**
	 * Index into richTextItems of the row last tapped, which is the ListView position minus one
	 * for the header; it is -1 until a row is tapped.
	 */
	private int selectedPosition = -1;
	RichTextEditorAdapter adapter;

	/**
	 * A fixed pool of three threads, so at most three ImageUploadTask runs proceed at once.
	 */
	private ExecutorService executor;
	private HashMap<String, String> uploadParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_rich_text_editor);

		handler = new ActRichTextEditorHandler(this);
		executor = Executors.newFixedThreadPool(3);
		initUploadConfig();
		// loadContent runs before setupList so the adapter is created over an already filled list.
		loadContent();

		setupList();
		bindClickListeners();
	}

	/**
	 * 列表设置
	 */
	private void setupList() {
		ListView richTextList = (ListView) findViewById(R.id.rich_text_editor_list);

		// A 10dp empty header; it shifts every list position by one, which onItemClick undoes with
		// position - 1.
		LinearLayout headerLayout = new LinearLayout(thisActivity);
		View headerLine = new View(thisActivity);
		ViewGroup.LayoutParams headerlp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(10));
		headerLayout.addView(headerLine, headerlp);
		richTextList.addHeaderView(headerLayout);

		adapter = new RichTextEditorAdapter(thisActivity, richTextItems,
				handler);
		richTextList.setAdapter(adapter);
		richTextList.setOnItemClickListener(this);

		// 添加尾部
		LinearLayout footLayout = new LinearLayout(thisActivity);
		View footLine = new View(thisActivity);
		ViewGroup.LayoutParams footlp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(10));
		footLayout.addView(footLine, footlp);
		richTextList.addFooterView(footLayout);
	}

	/**
	 * 点击事件绑定
	 */
	private void bindClickListeners() {
		aQuery.id(R.id.back_btn).clicked(this);
		aQuery.id(R.id.right_btn).clicked(this);
	}

	/**
	 * 初始化编辑内容，如为新增则增加默认文本框，为编辑则加载原文文字
	 */
	private void loadContent() {
		// The "json" extra carries an encoded article; when it is empty or absent, a new article
		// starts with a single row.
		String jsonStr = getIntent().getStringExtra("json");
		if (StringUtils.isEmpty(jsonStr)) {
			// 新增的默认增加一段文本
			richTextItems.add(new RichTextBean());
		} else {
			String content = "";
			try {
				// If decoding throws, the error is only logged and the parser is handed the empty
				// string.
				byte[] bytes = CodecUtils.decode(jsonStr);
				content = new String(bytes);
			} catch (Exception e) {
				LogUtils.log(e);
			}
			LogUtils.log("#####" + content);
			RichTextParser parser = new RichTextParser();
			parser.parse(richTextItems, content);
		}
	}

	/**
	 * 上传图片
	 */
	void uploadImage(String filePath, RichTextBean item) {
		// The session id and fixed action parameters travel in the URL query built by
		// appendParams, while the extra map given to the request is empty. All three listeners are
		// bound to the given item object rather than to a list index. Caching is turned off for
		// this request.
		File file = new File(filePath);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("respType", "json");
		params.put("flowActionName", "upload");
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		String url = DisplayUtils.appendParams(
				"https://app.example/fileUpload/images.flowc", params);
		FileUploadRequest request = new FileUploadRequest(url,
				new UploadSuccessListener(this, item),
				new UploadErrorListener(this, item),
				new UploadProgressListener(this, item), file.getName(),
				file, new HashMap<String, String>());
		request.setCacheable(false);
		RequestQueueManager.getInstance().add(request);
	}

	/**
	 * 打开预览
	 */
	private void openPreview() {
		// validateContent returns true when the article must not be previewed, so a problem ends
		// this early.
		if (validateContent())
			return;
		// Only odd indexes hold content, so a list of size n yields (n - 1) / 2 rows; e.g. [blank,
		// text, blank, image, blank] has size 5 and sends items 1 and 3.
		RichTextBean[] artical = new RichTextBean[(richTextItems.size() - 1) / 2];
		for (int i = 0; i < artical.length; i++) {
			artical[i] = richTextItems.get(i * 2 + 1);
		}
		Intent intent = new Intent(thisActivity,
				ActRichTextPresentActivity.class);
		intent.putExtra("articals", artical);
		// The preview's answer comes back as request 4360 and is handled by onPreviewResult.
		startActivityForResult(intent, 4360);
	}

	/**
	 * 验证内容
	 */
	private boolean validateContent() {
		// Returns true after a toast when the list is empty, or when any image row, local or net,
		// still has an empty upload path.
		if (richTextItems.size() == 0) {
			MessageUtils.showToast(thisActivity, "请添加内容");
			return true;
		}
		for (int i = 0; i < richTextItems.size(); i++) {
			if (richTextItems.get(i).getType() == RichTextBean.TYPE_IMAGE_LOCAL
					|| richTextItems.get(i).getType() == RichTextBean.TYPE_IMAGE_NET) {
				if (StringUtils.isEmpty(richTextItems.get(i).getUploadPath())) {
					MessageUtils.showToast(thisActivity, "存在未上传图片");
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Header and footer rows report an id below zero, so taps on them are ignored.
		if (id < 0)
			return;
		selectedPosition = position - 1;
		// A blank row gets the floating type chooser; any other row gets the bottom dialog from
		// showItemPopup.
		if (richTextItems.get(selectedPosition).getType() == RichTextBean.TYPE_BLANK) {
			// 显示布局选择弹出项
			final View addGroup = itemView
					.findViewById(R.id.card_rich_text_editor_item_add);
			View pop = getLayoutInflater().inflate(
					R.layout.layout_popup_select_rich_text_type, null);
			View popLayout = pop.findViewById(R.id.popup_group);

			PopupTouchListener touchListener = new PopupTouchListener();
			popLayout.findViewById(R.id.popup_group_text).setOnTouchListener(touchListener);
			popLayout.findViewById(R.id.popup_group_photo)
					.setOnTouchListener(touchListener);
			popLayout.findViewById(R.id.popup_group_camera).setOnTouchListener(
					touchListener);

			// Clicks on the overlay root and on its three choices all go to onClick.
			pop.setOnClickListener(this);
			popLayout.findViewById(R.id.popup_group_text).setOnClickListener(
					this);
			popLayout.findViewById(R.id.popup_group_photo).setOnClickListener(
					this);
			popLayout.findViewById(R.id.popup_group_camera)
					.setOnClickListener(this);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popLayout.getLayoutParams();
			// Places the chooser 30dp above the row's add group, in the content frame's
			// coordinates. For example, a row top of 200px, a list top of 100px, an add group 20px
			// into the row and 30dp = 60px give a top margin of 260px.
			int top = itemView.getTop() + parent.getTop() + addGroup.getTop()
					- DisplayUtils.dip2px(30);
			params.setMargins(0, top, 0, 0);

			// The overlay is added to the window's content frame, not to the list, so it draws
			// above the list until dismissPopupView removes it.
			ViewGroup decorView = (ViewGroup) getWindow().getDecorView()
					.findViewById(android.R.id.content);
			decorView.addView(pop);
		} else {
			showItemPopup(selectedPosition);
		}
	}

	public void dismissPopupDialog() {
		if (popupDialog != null) {
			popupDialog.dismiss();
		}
	}

	public void showItemPopup(int position) {
		// Each call builds a new dialog and keeps it in popupDialog, which dismissPopupDialog
		// closes.
		DialogPlusBuilder builder = DialogPlus.newDialog(
				thisActivity);
		builder.setContentHolder(new ViewHolder(R.layout.view_rich_edit_poppanel));
		builder.setCancelable(true);
		builder.setGravity(Gravity.BOTTOM);
		popupDialog = builder.create();

		int viewType = richTextItems.get(position).getType();
		AQuery root = new AQuery(popupDialog.getHolderView());

		// Text rows hide both image buttons and relabel the text button as edit, image rows hide
		// the text button, and a blank row hides delete; click handlers are then bound for all
		// buttons, hidden ones included.
		switch (viewType) {
		case RichTextBean.TYPE_TEXT:
			root.id(R.id.upload_album_btn).gone();
			root.id(R.id.upload_camera_btn).gone();
			root.id(R.id.upload_text_btn).text("编辑");
			break;
		case RichTextBean.TYPE_IMAGE_LOCAL:
		case RichTextBean.TYPE_IMAGE_NET:
			root.id(R.id.upload_text_btn).gone();
			break;
		case RichTextBean.TYPE_BLANK:
			root.id(R.id.del_btn).gone();
			break;
		}
		root.id(R.id.del_btn).clicked(this);
		root.id(R.id.close_btn).clicked(this);
		root.id(R.id.upload_text_btn).clicked(this);
		root.id(R.id.upload_album_btn).clicked(this).tag(Integer.valueOf(position));
		root.id(R.id.upload_camera_btn).clicked(this);

		popupDialog.show();
	}

	/**
	 * 拍照
	 */
	public void takePhoto() {
		try {
			if (isSdCardMounted()) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				ContentValues values = new ContentValues();

				// Inserts an empty MediaStore row only to get a file path for the camera to write
				// to. If that path has no image extension, getRealPathFromUri returns null, new
				// File(null) throws, and the catch tells the user.
				cameraImageUri = thisActivity.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				String photoPath = getRealPathFromUri(cameraImageUri);
				// The camera is handed a file URI, so onCameraResult normally takes its "file"
				// branch and reads the path directly.
				cameraImageUri = Uri.fromFile(new File(photoPath));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
				// The photo comes back as request code 20738.
				thisActivity.startActivityForResult(intent, 20738);
			}
		} catch (Exception e) {
			MessageUtils.showToast(thisActivity, "图片选取失败");
			LogUtils.log(e);
		}
	}

	/**
	 * 选取图片
	 */
	public void pickPhotos(int maxcount) {
		try {
			if (isSdCardMounted()) {
				Intent intent = new Intent(thisActivity,
						PhotoSelectActivity.class);
				// The picker is told under "max" how many images may be chosen; its result returns
				// as request 20737.
				intent.putExtra("max", maxcount);
				thisActivity.startActivityForResult(intent, 20737);
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
	}

	/**
	 * SdCard判断
	 * 
	 * @return true/false
	 */
	public boolean isSdCardMounted() {
		String sdStatus = Environment.getExternalStorageState();
		// When storage is not mounted, the user sees a toast and the caller starts no activity.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			MessageUtils.showToast(thisActivity, "没有找到SD卡,若正在使用USB连接手机,请先关闭USB连接模式");
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each result handler runs in its own try, so any exception ends in a toast and a log
		// entry instead of a crash; unknown request codes are ignored.
		switch (requestCode) {
		case 20736:
			try {
				onSingleImageResult(requestCode, resultCode, data);
			} catch (Exception e) {
				MessageUtils.showToast(thisActivity, "图片选取失败");
				LogUtils.log(e);
			}
			break;
		case 20737:
			try {
				onMultiImageResult(requestCode, resultCode, data);
			} catch (Exception e) {
				MessageUtils.showToast(thisActivity, "图片选取失败");
				LogUtils.log(e);
			}
			break;
		case 20738:
			try {
				onCameraResult(requestCode, resultCode, data);
			} catch (Exception e) {
				MessageUtils.showToast(thisActivity, "图片选取失败");
				LogUtils.log(e);
			}
			break;
		case 20748:
			try {
				onEditTextResult(requestCode, resultCode, data);
			} catch (Exception e) {
				MessageUtils.showToast(thisActivity, "图片选取失败");
				LogUtils.log(e);
			}
			break;
		case 20747:
			try {
				onAddTextResult(requestCode, resultCode, data);
			} catch (Exception e) {
				MessageUtils.showToast(thisActivity, "图片选取失败");
				LogUtils.log(e);
			}
			break;
		case 4360:
			try {
				onPreviewResult(requestCode, resultCode, data);
			} catch (Exception e) {
				MessageUtils.showToast(thisActivity, "图片选取失败");
				LogUtils.log(e);
			}
			break;
		}
	}

	/**
	 * Reads the DATA column of the first row for the URI and returns it only when it ends,
	 * ignoring case, in .png, .jpg, .jpeg or .bmp. For example, ".../IMG_1.JPG" is returned, while
	 * ".../a.gif", a null cursor or a null value give null.
	 */
	public String getRealPathFromUri(Uri contentUri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, projection,
				null, null, null);
		String url = null;
		if (cursor != null) {
			try {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				url = cursor.getString(column_index);
			} finally {
				cursor.close();
			}
		}
		if (url != null) {
			String fileName = url.toLowerCase();
			if (fileName.endsWith(".png") || fileName.endsWith(".jpg")
					|| fileName.endsWith(".jpeg") || fileName.endsWith(".bmp")) {
				return url;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Handler codes: what 0 = error, 1 = item refresh, 2 = progress. arg1 is the richTextItems
	 * index, or -1 for an item deleted meanwhile.
	 */
	public void sendErrorMessage(int position, String errorMsg) {
		// sendMessage only queues the message, so the handler processes it on its own thread even
		// when this is called from an upload thread.
		Message msg = Message.obtain();
		msg.what = 0;
		msg.arg1 = position;
		msg.obj = errorMsg;
		handler.sendMessage(msg);
	}

	public void sendProgressMessage(int position, int progress) {
		Message msg = Message.obtain();
		msg.what = 2;
		msg.arg1 = position;
		msg.arg2 = progress;
		handler.sendMessage(msg);
	}

	public void sendItemMessage(int position) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = position;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		// popup_group_photo and popup_group_text have no break, so after removing the overlay they
		// run the album and text cases below them.
		switch (v.getId()) {
		case R.id.right_btn:
			openPreview();
			break;
		case R.id.close_btn:
			// close
			dismissPopupDialog();
			break;
		case R.id.upload_camera_btn:
			dismissPopupDialog();
			// camera
			takePhoto();
			break;
		case R.id.popup_group_camera:
			dismissPopupView();
			// camera
			takePhoto();
			break;
		case R.id.popup_group_photo:
			dismissPopupView();
		case R.id.upload_album_btn:
			dismissPopupDialog();
			// Up to ten images may be picked only for a blank row, which insertImages expands into
			// new rows; for a content row, one image replaces the existing one.
			int maxcount = 1;
			if (selectedPosition >= 0) {
				if (richTextItems.get(selectedPosition).getType() == RichTextBean.TYPE_BLANK) {
					maxcount = 10;
				}
			}
			pickPhotos(maxcount);
			break;
		case R.id.popup_group_text:
			dismissPopupView();
		case R.id.upload_text_btn:
			editSelectedText();
			break;
		case R.id.popup_layout:
			dismissPopupView();
			break;
		case R.id.del_btn:
			deleteSelectedItem();
			break;
		case R.id.back_btn:
			finish();
			break;
		}
	}

	/**
	 * 删除选中性项
	 */
	private void deleteSelectedItem() {
		dismissPopupDialog();
		// Index 0 is the leading blank and blank rows offer no delete. Only a content row at index
		// 1 or more is removed, together with the blank after it: [B, T, B, I, B] with 1 selected
		// becomes [B, I, B].
		if (selectedPosition >= 1) {
			richTextItems.remove(selectedPosition);
			// The second remove takes the blank that shifted into selectedPosition, which keeps
			// blanks and content alternating.
			richTextItems.remove(selectedPosition);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 移除弹出层
	 */
	private void dismissPopupView() {
		ViewGroup decorView = (ViewGroup) getWindow().getDecorView()
				.findViewById(android.R.id.content);
		// Finds the chooser overlay by R.id.popup_layout; when none is attached, the call does
		// nothing.
		View v = decorView.findViewById(R.id.popup_layout);
		if (v != null) {
			decorView.removeView(v);
		}
	}

	/**
	 * 编辑文字
	 */
	private void editSelectedText() {
		dismissPopupDialog();
		// A row with empty text takes 20747, and a new text row is inserted on return; a row with
		// text takes 20748 and is updated in place.
		int requestCode = 20747;
		if (StringUtils.isNotEmpty(richTextItems.get(selectedPosition).getText())) {
			requestCode = 20748;
		}
		Intent intent = new Intent(thisActivity, TextEditorActivity.class);
		// The result handlers read the target index from the returned "position" extra, not from
		// selectedPosition.
		intent.putExtra("position", selectedPosition);
		intent.putExtra("content", richTextItems.get(selectedPosition).getText());
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 拍照返回
	 */
	private void onCameraResult(int requestCode, int resultCode, Intent data)
			throws Exception {
		if (resultCode == RESULT_OK) {
			// cameraImageUri is set in takePhoto; without it the photo's location is unknown, and
			// the thrown exception ends in the failure toast.
			if (cameraImageUri == null) {
				throw new Exception();
			}
			String path = null;
			if (cameraImageUri.getScheme().equals("file")) {
				path = cameraImageUri.getPath();
			} else {
				path = getRealPathFromUri(cameraImageUri);
			}

			// With no row selected, the photo passes through PhotoCropActivity first and returns
			// as request 20736; otherwise it goes straight into the list at the selected row.
			if (selectedPosition < 0) {
				Intent intent = new Intent(thisActivity,
						PhotoCropActivity.class);
				intent.putExtra("photos", new String[] { path });
				startActivityForResult(intent, 20736);
			} else {
				insertImages(new String[] { path });
			}
		}
	}

	/**
	 * 编辑文字返回
	 */
	private void onEditTextResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			updateTextFromIntent(data);
		}
	}

	/**
	 * 新增文字返回
	 */
	private void onAddTextResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			insertTextFromIntent(data);
		}
	}

	/**
	 * 文章预览
	 */
	private void onPreviewResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Hands the preview's data, with its "json" extra, to whatever started this editor,
			// then closes.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * 多图返回
	 */
	private void onMultiImageResult(int requestCode, int resultCode, Intent data) {
		// The picker signals success with result code 100 rather than RESULT_OK; an empty or
		// absent "photos" array changes nothing.
		if (resultCode == 100) {
			if (data == null) {
				MessageUtils.showToast(thisActivity, "获取图片失败");
			} else {
				String[] photos = data
						.getStringArrayExtra("photos");
				if (photos == null || photos.length == 0)
					return;

				insertImages(photos);
			}
		}
	}

	/**
	 * 单图返回
	 */
	private void onSingleImageResult(int requestCode, int resultCode, Intent data) {
		// Also expects result code 100, with the single image path in the "path" extra.
		if (resultCode == 100) {
			if (data == null) {
				MessageUtils.showToast(thisActivity, "获取图片失败");
			} else {
				String path = data.getStringExtra("path");
				insertImages(new String[] { path });
			}
		}
	}

	/**
	 * 从当前选中位置插入图片
	 */
	private void insertImages(String[] images) {
		// On a blank row, each image is inserted after it with a new blank behind it, keeping the
		// alternation. With the blank at 2 and two images, images land at 3 and 5, blanks at 4 and
		// 6, and uploads start for indexes 3 and 5. On a content row, only the first path is used,
		// and the row becomes a local image that is uploaded again.
		if (richTextItems.get(selectedPosition).getType() == RichTextBean.TYPE_BLANK) {
			int insertPosition = selectedPosition;
			for (int i = 0; i < images.length; i++) {
				RichTextBean item = new RichTextBean();
				item.setImage(images[i]);
				item.setType(RichTextBean.TYPE_IMAGE_LOCAL);
				richTextItems.add(insertPosition + 1, item);
				richTextItems.add(insertPosition + 2, new RichTextBean());
				adapter.notifyDataSetChanged();
				executor.execute(new ImageUploadTask(this, insertPosition + 1));
				insertPosition += 2;
			}
		} else {
			richTextItems.get(selectedPosition).setImage(images[0]);
			richTextItems.get(selectedPosition).setType(RichTextBean.TYPE_IMAGE_LOCAL);
			adapter.notifyDataSetChanged();
			executor.execute(new ImageUploadTask(this, selectedPosition));
		}
	}

	/**
	 * 插入新增文字
	 */
	private void insertTextFromIntent(Intent data) {
		String content = data.getStringExtra("content");
		// Empty text is dropped, as is result data without a "position", which reads as -1.
		if (StringUtils.isEmpty(content))
			return;
		int position = data.getIntExtra("position", -1);
		if (position >= 0) {
			// A new blank goes in at the chosen blank's index and the text after it, so the old
			// blank ends up behind the text: [B0, T1, B2] with 2 chosen becomes [B0, T1, B2, T3,
			// B4].
			richTextItems.add(position, new RichTextBean());
			RichTextBean item = new RichTextBean();
			item.setType(RichTextBean.TYPE_TEXT);
			item.setText(content);
			richTextItems.add(position + 1, item);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 编辑文字
	 */
	private void updateTextFromIntent(Intent data) {
		String content = data.getStringExtra("content");
		// Empty content is ignored, so an edit that clears all text leaves the old text in place.
		if (StringUtils.isEmpty(content))
			return;
		int position = data.getIntExtra("position", -1);
		if (position >= 0) {
			richTextItems.get(position).setText(content);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onAsyncRequestResponse(String result, int reqType) {
		LogUtils.log(result);
		// Request type 4354 carries an article in its "articleContentJson" field, which is decoded
		// and parsed into this list the same way loadContent does; other types are only logged.
		if (reqType == 4354) {
			try {
				JSONObject jo = new JSONObject(result);
				String content = jo.optString("articleContentJson");
				byte[] data = CodecUtils.decode(content);
				content = new String(data);
				LogUtils.log(content);
				RichTextParser parser = new RichTextParser();
				parser.parse(richTextItems, content);
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				LogUtils.log(e);
			} catch (Exception e) {
				LogUtils.log(e);
			}
		}
	}

	@Override
	protected void onAsyncRequestErrorResponse(VolleyError error, int reqType) {
		LogUtils.log(error);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Queued uploads still run; the pool's threads end after them.
		executor.shutdown();
	}

	public void initUploadConfig() {
		uploadParams = new HashMap<String, String>();
		// Stored in a static field of UploadService, so every reader of that field sees it, and
		// each new editor screen replaces it.
		uploadParams.put("fileSize", "0.15");
		uploadParams.put("uploadCallBackFunctionName", "");
		UploadService.uploadParams = uploadParams;
	}
}
