/*
 * An Android screen for composing an article from a cover image, a title, a summary and a list of
 * items that are text, images or blank insertion slots. The list starts from photo paths passed
 * in, or from an article fetched from the server and parsed into the same list. Tapping a blank
 * slot opens an overlay to add text, album photos or a camera shot; tapping a filled item or the
 * cover opens a bottom dialog to replace, edit or delete it. Child screens report back through
 * request codes in onActivityResult, which insert or replace items and queue an upload task for
 * each new image on a small thread pool. Publishing checks that every image has an upload path,
 * then passes the cover, summary and filled items to the preview screen.
 */
package com.icbc.sd.labor.menu;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.RichTextEditorAdapter;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.codec.CodecUtils;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.net.FileUploadRequest;
import com.icbc.sd.labor.parser.RichTextParser;
import com.icbc.sd.labor.photos.PhotoCropActivity;
import com.icbc.sd.labor.photos.PhotoSelectActivity;
import com.icbc.sd.labor.services.UploadConfig;
import com.icbc.sd.labor.utils.ActivityCollector;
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

public class RichTextEditorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ObservableScrollViewCallbacks {
	RichTextEditorAdapter adapter;
	/**
	 * Upload tasks report through the three send*Message methods below; the handler is built
	 * before any upload can be queued.
	 */
	Handler handler;//图片上传进度更新

	/**
	 * The cover is kept outside richTextItems; position -1 refers to it in upload tasks, messages
	 * and selectedPosition.
	 */
	RichTextBean coverBean = new RichTextBean();
	/**
	 * Scroll distance over which the top bar goes from transparent to fully opaque in
	 * onScrollChanged.
	 */
	private int maxScrollDistance = DisplayUtils.dip2px(180);

	TextView coverProgressTips;//顶部图片提示
	ProgressBar coverProgressBar;//顶部图片进度条
	private View topNavView;

	private ImageView coverImageView;//顶部image
	/**
	 * When built here, the list alternates blank slots and content: blanks at even indices,
	 * content at odd ones, with a blank at each end, so its size is odd. deleteItem,
	 * insertTextItem, addImages and publishArticle all depend on this layout.
	 */
	List<RichTextBean> richTextItems = new ArrayList<>();//编辑内容

	private View headerView;
	private View summaryHeaderView;

	private DialogPlus popupDialog;//弹出框
	/**
	 * Index into richTextItems, or -1 for the cover; it is set before a popup opens and read again
	 * when the child screen returns, so the result handlers act on whatever was tapped last.
	 */
	private int selectedPosition = -1;//标识刚刚操作过的索引

	/**
	 * Set by openCamera and read back in onCameraResult, since the camera result is taken from
	 * this URI rather than from the returned Intent.
	 */
	public Uri cameraImageUri;

	private ExecutorService executor;
	private HashMap<String, String> uploadParams;

	private String[] photoPaths;
	private String articleId;
	private String summary;
	private String articleTitle;
	/**
	 * True when editing an article already on the server; the cover then has an upload path from
	 * the start.
	 */
	private boolean fromNet;

	/**
	 * Order matters: readIntentData may queue uploads, so the executor and handler come first, and
	 * initListView runs after it so the header can show the cover and title it just read.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rich_text_editor);
		handler = new RichTextEditorHandler(this);
		// At most three images upload at once; any further tasks wait in the pool's queue.
		executor = Executors.newFixedThreadPool(3);
		ActivityCollector.addActivity(this);
		initUploadParams();
		readIntentData();
		initTopNav();
		bindNavButtons();
		initListView();
	}

	public void initUploadParams() {
		// The map is published through UploadConfig's static field, so code that reads that field
		// sees these values.
		uploadParams = new HashMap<>();
		uploadParams.put("fileSize", "0.15");
		uploadParams.put("uploadCallBackFunctionName", "");
		UploadConfig.uploadParams = uploadParams;// TODO: HashMap的静态化共享问题
	}

	private void initListView() {
		ObservableListView listView = (ObservableListView) findViewById(R.id.rich_text_editor_list);
		// Two header views are added (this one and the summary), which is why onItemClick
		// subtracts 2 from the list position.
		headerView = getLayoutInflater().inflate(R.layout.header_rich_text_editor, null);

		coverProgressBar = (ProgressBar) headerView.findViewById(R.id.rich_text_editor_top_image_progress);
		coverProgressTips = (TextView) headerView.findViewById(R.id.rich_text_editor_top_image_progress_tips);
		coverImageView = (ImageView) headerView.findViewById(R.id.rich_text_editor_top_image);
		coverImageView.setOnClickListener(this);
		// The cover may be a local path, a server URL, or null when no photos were passed in.
		Glide.with(thisActivity).load(coverBean.getImage()).centerCrop().into(coverImageView);
		if (StringUtils.isNotEmpty(articleTitle))
			((TextView) headerView.findViewById(R.id.rich_text_editor_top_title)).setText(articleTitle);

		listView.addHeaderView(headerView);

		summaryHeaderView = getLayoutInflater().inflate(R.layout.header_rich_text_summary, null);

		listView.addHeaderView(summaryHeaderView);

		adapter = new RichTextEditorAdapter(thisActivity, richTextItems, handler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// A 10dp empty footer gives space below the last item; like the headers it has id -1, so
		// onItemClick ignores taps on it.
		LinearLayout emptyView = new LinearLayout(thisActivity);
		emptyView.addView(new View(thisActivity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(10)));
		listView.addFooterView(emptyView);
		listView.setScrollViewCallbacks(this);
		AQuery headerQuery = new AQuery(headerView);
		String iconUrl = AppSession.getInstance().getUserIcon();
		// A stored user icon is turned into a full URL and loaded with a placeholder; without one,
		// the placeholder drawable is shown directly.
		if (StringUtils.isNotEmpty(iconUrl)) {
			iconUrl = DisplayUtils.getImageUrl(iconUrl);
			headerQuery.id(R.id.rich_text_editor_image_icon).image(iconUrl, true, true, 0, R.drawable.user_icon_kawaii);
		} else {
			headerQuery.id(R.id.rich_text_editor_image_icon).image(R.drawable.user_icon_kawaii);
		}

	}

	private void bindNavButtons() {
		aQuery.id(R.id.back_btn).clicked(this);
		aQuery.id(R.id.navbar_right).clicked(this);
	}

	/**
	 * Builds the first state from the Intent: a server article is fetched asynchronously, while
	 * local photos are turned into list items at once.
	 */
	private void readIntentData() {
		Intent intent = getIntent();
		fromNet = intent.getBooleanExtra("FROM_NET", false);
		if (fromNet) {
			articleId = intent.getStringExtra("id");
			articleTitle = intent.getStringExtra("title");
			String coverImageMd5 = intent.getStringExtra("coverImageMd5");
			// The cover's upload path is the server's image key itself, so hasInvalidCover passes
			// without uploading the cover again.
			String coverUrl = DisplayUtils.getImageUrl(coverImageMd5);
			coverBean.setImage(coverUrl);
			coverBean.setUploadPath(coverImageMd5);
			coverBean.setType(RichTextBean.TYPE_IMAGE_NET);
			loadArticleDetail();
		} else {
			photoPaths = intent.getStringArrayExtra("photos");

			// The first photo becomes the cover and each later one becomes an image followed by a
			// blank. Example: three paths give cover p0 and the list blank, p1, blank, p2, blank.
			// With one path the list is a single blank; with none it stays empty and no uploads
			// start.
			if (photoPaths != null && photoPaths.length != 0) {
				richTextItems.add(new RichTextBean());
				for (int i = 1; i < photoPaths.length; i++) {
					RichTextBean bean = new RichTextBean();
					bean.setImage(photoPaths[i]);
					bean.setType(RichTextBean.TYPE_IMAGE_LOCAL);
					richTextItems.add(bean);
					richTextItems.add(new RichTextBean());
				}
				coverBean.setImage(photoPaths[0]);
				coverBean.setType(RichTextBean.TYPE_IMAGE_LOCAL);
				// Upload tasks take the positions held at queue time: -1 for the cover, then each
				// odd index that holds a local image.
				executor.execute(new ImageUploadTask(this, -1));
				for (int i = 0; i < richTextItems.size(); i++) {
					if (richTextItems.get(i).getType() == RichTextBean.TYPE_IMAGE_LOCAL)
						executor.execute(new ImageUploadTask(this, i));
				}
			}
		}
	}

	/**
	 * Fetches the article body; the reply is handled by request code 4354 in
	 * onAsyncRequestResponse.
	 */
	private void loadArticleDetail() {
		HashMap<String, String> params = new HashMap<>();
		params.put("articleId", articleId);
		params.put("action", "articlemgt.flowc");
		params.put("flowActionName", "article_detail_op");
		LogUtils.log(params);
		String url = "https://www.ehome.example/ehome/ehomeApp/servlet/com.example.cte.cs.servlet.WithoutSessionReqServlet";
		doAsyncPostRequest(4354, url, params);
	}


	private void initTopNav() {
		topNavView = aQuery.id(R.id.rich_text_editor_top_nav).getView();
	}

	/**
	 * Checks run in this order (cover upload path, title, summary, then content and uploads), and
	 * each failed check shows its own toast and stops.
	 */
	private void publishArticle() {
		if (!hasInvalidCover()) {
			EditText summaryEdit = (EditText) summaryHeaderView.findViewById(R.id.header_rich_text_summary_edit);
			String summaryContent = summaryEdit.getText().toString().trim();
			if (StringUtils.isEmpty(summaryContent)) {
				MessageUtils.showToast(this, "请输入故事的开头");
				return;
			}
			if (!hasUnuploadedItems()) {
				// Only the odd indices hold content, so an odd-sized list of n items has (n-1)/2
				// of them. Example: size 5 gives two items, taken from indices 1 and 3. A list
				// holding only one blank publishes zero items.
				RichTextBean[] articals = new RichTextBean[(richTextItems.size() - 1) / 2];
				for (int i = 0; i < articals.length; i++) {
					articals[i] = richTextItems.get(2 * i + 1);
				}
				Intent intent = new Intent(thisActivity, RichTextPresentActivity.class);
				intent.putExtra("id", articleId);
				intent.putExtra("cover", coverBean);
				intent.putExtra("summary", summaryContent);
				intent.putExtra("articals", articals);
				intent.putExtra("title", getTitleText());
				intent.putExtra("icon", AppSession.getInstance().getUserIcon());
				startActivity(intent);
			}
		}
	}

	/**
	 * A slot with no text is treated as an add (20747) and one with text as an edit (20748), so
	 * blank slots insert and text items update in place.
	 */
	private void openTextEditor() {
		dismissPopup();
		int requestCode = StringUtils.isNotEmpty(richTextItems.get(selectedPosition).getText()) ? 20748 : 20747;
		Intent intent = new Intent(thisActivity, TextEditorActivity.class);
		intent.putExtra("position", selectedPosition);
		intent.putExtra("content", richTextItems.get(selectedPosition).getText());
		startActivityForResult(intent, requestCode);
	}

	private void deleteItem() {
		dismissPopup();
		// Removing twice at the same index drops the item and then the blank that slid into its
		// place. Example: blank, img, blank, text, blank with position 1 becomes blank, text,
		// blank. Index 0, the leading blank, is never removed.
		if (selectedPosition >= 1) {
			richTextItems.remove(selectedPosition);
			richTextItems.remove(selectedPosition);
			adapter.notifyDataSetChanged();
		}
	}


	/**
	 * Removes the type-selection overlay that onItemClick adds to the window content, if it is
	 * showing.
	 */
	private void removePopupLayout() {
		ViewGroup content = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);//放的是自定义布局的父布局
		View popupLayout = content.findViewById(R.id.popup_layout);
		if (popupLayout != null) content.removeView(popupLayout);
	}

	/**
	 * 获取标题文本内容
	 */
	private String getTitleText() {
		// The same header view that initListView fills with the incoming title; it is read as an
		// EditText here, so the user's edits are what gets published.
		EditText titleText = (EditText) headerView.findViewById(R.id.rich_text_editor_top_title);
		return titleText.getText().toString().trim();
	}

	/**
	 * 判断是否有无效的标题和封面图片
	 */
	private boolean hasInvalidCover() {
		// An empty cover upload path means the cover has not finished uploading, or was never
		// chosen.
		if (StringUtils.isEmpty(coverBean.getUploadPath())) {
			MessageUtils.showToast(thisActivity, "存在未上传图片");
			return true;
		}
		if (StringUtils.isEmpty(getTitleText())) {
			MessageUtils.showToast(thisActivity, "请输入标题");
			return true;
		}
		return false;
	}

	/**
	 * 判断内容是否为空或存在未上传的图片
	 */
	private boolean hasUnuploadedItems() {
		// An empty list blocks publishing, but a list of blanks alone passes. Any image item,
		// local or from the server, without an upload path blocks it too.
		if (richTextItems.size() == 0) {
			MessageUtils.showToast(thisActivity, "请添加内容");
			return true;
		}
		for (int i = 0; i < richTextItems.size(); i++) {
			if ((richTextItems.get(i).getType() == RichTextBean.TYPE_IMAGE_LOCAL
					|| richTextItems.get(i).getType() == RichTextBean.TYPE_IMAGE_NET)&& StringUtils.isEmpty(richTextItems.get(i).getUploadPath())) {
				MessageUtils.showToast(thisActivity, "存在未上传图片");
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks up the MediaStore data column for the URI; the cursor is closed in finally even when
	 * the lookup throws.
	 */
	public String getRealImagePath(Uri contentURI) {
		String thePath = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentURI, proj, null, null, null);
		if (cursor != null) {
			try {
				int column_index = cursor.getColumnIndexOrThrow(proj[0]);
				cursor.moveToFirst();
				thePath = cursor.getString(column_index);
			} finally {
				cursor.close();
			}
		}
		// Only paths ending in .png, .jpg, .jpeg or .bmp, in any case, are returned; other paths,
		// and a null cursor, give null.
		if (thePath != null && (thePath.toLowerCase().endsWith(".png") || thePath.toLowerCase().endsWith(".jpg")
				|| thePath.toLowerCase().endsWith(".jpeg") || thePath.toLowerCase().endsWith(".bmp"))) {
			return thePath;
		} else {
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Queued uploads still run; the pool's threads end after them.
		executor.shutdown();
	}

	@Override
	public void onDownMotionEvent() {

	}

	// An uploading image's index now: -1 for the cover, and past the end once deleted, which the
	// handler skips.
	int positionOf(RichTextBean bean) {
		int index = richTextItems.indexOf(bean);
		return bean == coverBean ? -1 : index < 0 ? Integer.MAX_VALUE : index;
	}

	//发送图片状态变化message
	public void sendItemMessage(int position) {
		// Message codes: what=1 means the item at arg1 changed state, 2 carries upload progress in
		// arg2, and 0 carries an error text in obj; arg1 is -1 for the cover.
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = position;
		handler.sendMessage(msg);
	}

	public void sendProgressMessage(int position, int progress) {
		Message msg = Message.obtain();
		msg.what = 2;
		msg.arg1 = position;
		msg.arg2 = progress;
		handler.sendMessage(msg);
	}

	//发送上传结果message
	public void sendErrorMessage(int position, String content) {
		Message msg = Message.obtain();
		msg.what = 0;
		msg.arg1 = position;
		msg.obj = content;
		handler.sendMessage(msg);
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		// Example: at half of maxScrollDistance the bar is 50% opaque, and past it the alpha stays
		// at 1.
		int baseColor = Color.parseColor("#EF5350");
		float alpha = Math.min(1, scrollY / (float) maxScrollDistance);
		topNavView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
		// Integer division moves the cover at half the scroll speed, giving a parallax effect; for
		// example scrollY 101 shifts it by 50.
		coverImageView.setTranslationY(scrollY / 2);
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {

	}

	/**
	 * Buttons depend on the item type: text hides the photo options and relabels the text button
	 * as edit, images hide the text button, and blanks hide delete. Other types keep every button.
	 */
	public void showItemPopup(final int position) {
		DialogPlusBuilder builder = DialogPlus.newDialog(thisActivity);
		builder.setContentHolder(new ViewHolder(R.layout.view_rich_edit_poppanel));
		builder.setCancelable(true).setGravity(Gravity.BOTTOM);
		popupDialog = builder.create();
		int contentType = richTextItems.get(position).getType();

		AQuery popupQuery = new AQuery(popupDialog.getHolderView());
		switch (contentType) {
			case RichTextBean.TYPE_TEXT:
				popupQuery.id(R.id.upload_album_btn).gone();
				popupQuery.id(R.id.upload_camera_btn).gone();
				popupQuery.id(R.id.upload_text_btn).text("编辑");
				break;
			case RichTextBean.TYPE_IMAGE_LOCAL:
			case RichTextBean.TYPE_IMAGE_NET:
				popupQuery.id(R.id.upload_text_btn).gone();
				break;
			case RichTextBean.TYPE_BLANK:
				popupQuery.id(R.id.del_btn).gone();
				break;
		}

		popupQuery.id(R.id.del_btn).clicked(this);
		popupQuery.id(R.id.close_btn).clicked(this);
		popupQuery.id(R.id.upload_text_btn).clicked(this);
		// onClick does not read this tag; the target comes from selectedPosition.
		popupQuery.id(R.id.upload_album_btn).clicked(this).tag(Integer.valueOf(position));
		popupQuery.id(R.id.upload_camera_btn).clicked(this);

		popupDialog.show();
	}

	/**
	 * Offers only album, camera and close; onClick has already set selectedPosition to -1 so
	 * results go to the cover.
	 */
	public void showCoverPopup() {
		DialogPlusBuilder builder = DialogPlus.newDialog(thisActivity);
		builder.setContentHolder(new ViewHolder(R.layout.view_uploadphoto_poppanel));
		builder.setCancelable(true).setGravity(Gravity.BOTTOM);
		popupDialog = builder.create();
		popupDialog.show();
		AQuery popupQuery = new AQuery(popupDialog.getHolderView());
		popupQuery.id(R.id.close_btn).clicked(this);
		popupQuery.id(R.id.upload_album_btn).tag(Integer.valueOf(-1)).clicked(this);
		popupQuery.id(R.id.upload_camera_btn).clicked(this);
	}

	/**
	 * Result code 20737 is handled by onMultiPhotoResult; the max limit is chosen in onClick.
	 */
	public void openPhotoSelect(int maxSelect) {
		try {
			if (isSdCardMounted()) {
				Intent intent = new Intent(thisActivity, PhotoSelectActivity.class);
				intent.putExtra("max", maxSelect);
				thisActivity.startActivityForResult(intent, 20737);
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
	}

	//关闭弹出框
	public void dismissPopup() {
		if (popupDialog != null) popupDialog.dismiss();
	}

	//打开相机
	public void openCamera() {
		try {
			if (isSdCardMounted()) {
				// An empty MediaStore row is inserted to get a file path, and the camera is told
				// to write to that file. A null path makes the File constructor throw, which the
				// catch turns into the failure toast.
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				ContentValues values = new ContentValues();
				cameraImageUri = thisActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				String cameraOutPaths = getRealImagePath(cameraImageUri);
				cameraImageUri = Uri.fromFile(new File(cameraOutPaths));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
				thisActivity.startActivityForResult(intent, 20738);
			}
		} catch (Exception e) {
			MessageUtils.showToast(thisActivity, "图片选取失败");
			LogUtils.log(e);
		}
	}

	/**
	 * Photo picking and the camera both need external storage; when it is missing they stop after
	 * showing this toast.
	 */
	public boolean isSdCardMounted() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			MessageUtils.showToast(thisActivity, "没有找到SD卡,若正在使用USB连接手机,请先关闭USB连接模式");
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {
				case 20738:
					onCameraResult(requestCode, resultCode, data);
					break;
				case 20737:
					onMultiPhotoResult(requestCode, resultCode, data);
					break;
				case 20747:
					onAddTextResult(requestCode, resultCode, data);
					break;
				case 20748:
					onEditTextResult(requestCode, resultCode, data);
					break;
				case 20736:
					onCoverPickResult(requestCode, resultCode, data);
					break;
			}
		} catch (Exception e) {
			MessageUtils.showToast(thisActivity, "图片选取失败");
			LogUtils.log(e);
		}
	}

	private void onCoverPickResult(int requestCode, int resultCode, Intent data) {
		// The crop and photo-select screens return 100 on success instead of RESULT_OK.
		if (resultCode == 100) {
			if (data == null) {
				MessageUtils.showToast(thisActivity, "获取图片失败");
			} else {
				String imagePath = data.getStringExtra("path");
				if (selectedPosition < 0)
					setCoverImage(imagePath);
				else
					addImages(new String[]{imagePath});
			}
		}
	}

	private void onEditTextResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			updateTextItem(data);
		}
	}

	private void onAddTextResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			insertTextItem(data);
		}
	}

	/**
	 * Photos for the cover go through the crop screen and come back as code 20736; photos for list
	 * items are added as they are.
	 */
	private void onCameraResult(int requestCode, int resultCode, Intent data) throws Exception {
		if (resultCode == RESULT_OK) {
			if (cameraImageUri == null) {
				throw new Exception();
			}
			String imagePath;
			// openCamera stores a file URI, so the path is normally read straight from it; other
			// schemes go through the MediaStore lookup.
			if (cameraImageUri.getScheme().equals("file")) {
				imagePath = cameraImageUri.getPath();
			} else {
				imagePath = getRealImagePath(cameraImageUri);
			}
			if (selectedPosition < 0) {
				Intent cropIntent = new Intent(thisActivity, PhotoCropActivity.class);
				cropIntent.putExtra("photos", new String[]{imagePath});
				startActivityForResult(cropIntent, 20736);
			} else
				addImages(new String[]{imagePath});
		}
	}

	private void onMultiPhotoResult(int requestCode, int resultCode, Intent data) {
		// An empty or missing photo array is ignored without a message; only a null Intent shows a
		// toast.
		if (resultCode == 100) {
			if (data == null) {
				MessageUtils.showToast(thisActivity, "获取图片失败");
			} else {
				String[] selectedPhotos = data.getStringArrayExtra("photos");
				if (selectedPhotos != null && selectedPhotos.length != 0) {
					if (selectedPosition < 0){
						Intent cropIntent = new Intent(thisActivity, PhotoCropActivity.class);
						cropIntent.putExtra("photos", selectedPhotos);
						startActivityForResult(cropIntent, 20736);
					}
					else
						addImages(selectedPhotos);

				}
			}
		}
	}

	/**
	 * A new blank goes in at the tapped slot and the text just after it, so the old slot moves
	 * down two. Example: at slot 2, the list gains a blank at 2 and the text at 3, and the old
	 * blank is now at 4.
	 */
	private void insertTextItem(Intent data) {
		String content = data.getStringExtra("content");
		if (!StringUtils.isEmpty(content)) {
			int insertPosition = data.getIntExtra("position", -1);
			if (insertPosition >= 0) {
				richTextItems.add(insertPosition, new RichTextBean());
				RichTextBean bean = new RichTextBean();
				bean.setType(RichTextBean.TYPE_TEXT);
				bean.setText(content);
				richTextItems.add(insertPosition + 1, bean);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void updateTextItem(Intent data) {
		String content = data.getStringExtra("content");
		// Empty text leaves the item as it was rather than clearing it.
		if (!StringUtils.isEmpty(content)) {
			int position = data.getIntExtra("position", -1);
			if (position >= 0) {
				richTextItems.get(position).setText(content);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * On a slot, each photo goes in after it with a new slot, and insertPosition moves past both.
	 * Example: a slot at 4 with two photos gives image 5, slot 6, image 7, slot 8. On an existing
	 * item, only the first photo replaces its image.
	 */
	private void addImages(String[] selectedPhotos) {
		if (richTextItems.get(selectedPosition).getType() == RichTextBean.TYPE_BLANK) {
			int insertPosition = selectedPosition;
			for (int i = 0; i < selectedPhotos.length; i++) {
				RichTextBean bean = new RichTextBean();
				bean.setImage(selectedPhotos[i]);
				bean.setType(RichTextBean.TYPE_IMAGE_LOCAL);
				richTextItems.add(insertPosition + 1, bean);
				richTextItems.add(insertPosition + 2, new RichTextBean());
				adapter.notifyDataSetChanged();
				// The task gets the index just inserted; positions that move later are tracked
				// through positionOf.
				executor.execute(new ImageUploadTask(this, insertPosition + 1));
				insertPosition += 2;
			}
		} else {
			// Replacing an existing item uses only the first path; onClick limits selection to one
			// photo in this case.
			richTextItems.get(selectedPosition).setImage(selectedPhotos[0]);
			richTextItems.get(selectedPosition).setType(RichTextBean.TYPE_IMAGE_LOCAL);
			adapter.notifyDataSetChanged();
			executor.execute(new ImageUploadTask(this, selectedPosition));
		}
	}

	/**
	 * Shows the new cover at once from its local path and queues its upload; its upload path stays
	 * as before until the upload finishes.
	 */
	private void setCoverImage(String imagePath) {
		coverBean.setImage(imagePath);
		coverBean.setType(RichTextBean.TYPE_IMAGE_LOCAL);

		Glide.with(thisActivity).load(coverBean.getImage()).centerCrop().into(coverImageView);
		executor.execute(new ImageUploadTask(this, -1));
	}


	void uploadImage(String imagePath, RichTextBean bean) {
		File file = new File(imagePath);
		String url;
		HashMap<String, String> params = new HashMap<>();
		// The session id and response options go into the URL query; the file itself is sent as
		// the request body with no extra form fields.
		params.put("respType", "json");
		params.put("flowActionName", "upload");
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		url = "https://www.ehome.example/ehome/ehomeApp/fileUpload/images.flowc";
		url = DisplayUtils.appendParams(url, params);
		// The listeners carry the item, so each result goes back to it, or to the cover, wherever
		// it has moved since.
		StoryUploadSuccessListener successListener = new StoryUploadSuccessListener(this, bean);
		UploadErrorListener errorListener = new UploadErrorListener(this, bean);
		StoryUploadProgressListener progressListener = new StoryUploadProgressListener(this, bean);
		FileUploadRequest imageRequest = new FileUploadRequest(url, successListener, errorListener, progressListener, file.getName(), file, new HashMap<String, String>());
		// Not cached, so each upload of the same file is sent again.
		imageRequest.setCacheable(false);
		RequestQueueManager.addRequest(imageRequest);
	}

	@Override
	protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
		LogUtils.log(error);
	}

	@Override
	protected void onAsyncRequestResponse(String res, int requestCode) {
		LogUtils.log(res);
		switch (requestCode) {
			case 4354:
				try {
					JSONObject json = new JSONObject(res);
					summary = json.optString("summary");
					EditText summaryEditText = (EditText) summaryHeaderView.findViewById(R.id.header_rich_text_summary_edit);
					summaryEditText.setText(summary);
					String originContent = json.optString("articleContentJson");
					// The content field is decoded by CodecUtils, and the bytes become a string in
					// the platform's default charset before parsing.
					String jsonStrings = new String(CodecUtils.decode(originContent));
					LogUtils.log(jsonStrings);
					RichTextParser parser = new RichTextParser();
					// The parser fills richTextItems directly, so the list's shape comes from its
					// parsing. A failure is only logged, which leaves the list as it was.
					parser.parse(richTextItems, jsonStrings);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					LogUtils.log(e);
				} catch (Exception e) {
					LogUtils.log(e);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rich_text_editor_top_image:
				selectedPosition = -1;
				showCoverPopup();
				break;
			case R.id.popup_layout:
				removePopupLayout();
				break;
			case R.id.popup_group_text:
				removePopupLayout();//fall through
			case R.id.upload_text_btn:
				openTextEditor();
				break;
			case R.id.popup_group_camera:
				removePopupLayout();
				openCamera();
				break;
			case R.id.upload_camera_btn:
				dismissPopup();
				openCamera();
				break;
			case R.id.popup_group_photo:
				removePopupLayout();//fall through
			case R.id.upload_album_btn:
				dismissPopup();
				// Ten photos may be chosen when filling a blank slot; the cover and image
				// replacement allow one.
				int maxSelect = (selectedPosition >= 0 && richTextItems.get(selectedPosition)
						.getType() == RichTextBean.TYPE_BLANK) ? 10 : 1;
				openPhotoSelect(maxSelect);
				break;
			case R.id.close_btn:
				dismissPopup();
				break;
			case R.id.del_btn:
				deleteItem();
				break;
			case R.id.navbar_right:
				publishArticle();
				break;
			case R.id.back_btn:
				finish();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The list's header wrapper reports id -1 for both headers and the footer, so only real
		// rows go on.
		if (id < 0) return;
		// Subtracting the two headers maps list positions to richTextItems; for example, list
		// position 3 is item 1.
		selectedPosition = position - 2;
		if (richTextItems.get(selectedPosition).getType() == RichTextBean.TYPE_BLANK) {
			View barView = view.findViewById(R.id.card_rich_text_editor_item_add);
			View popupLayout = getLayoutInflater().inflate(R.layout.layout_popup_select_rich_text_type, null);
			View popupGroup = popupLayout.findViewById(R.id.popup_group);
			ButtonTouchListener touchListener = new ButtonTouchListener();
			popupGroup.findViewById(R.id.popup_group_text).setOnTouchListener(touchListener);
			popupGroup.findViewById(R.id.popup_group_photo).setOnTouchListener(touchListener);
			popupGroup.findViewById(R.id.popup_group_camera).setOnTouchListener(touchListener);
			popupLayout.setOnClickListener(RichTextEditorActivity.this);
			popupGroup.findViewById(R.id.popup_group_text).setOnClickListener(this);
			popupGroup.findViewById(R.id.popup_group_photo).setOnClickListener(this);
			popupGroup.findViewById(R.id.popup_group_camera).setOnClickListener(this);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popupGroup.getLayoutParams();
			int itemTop = view.getTop();
			// Places the selection group 30dp above the item's add bar, measured from the top of
			// the row, since the overlay fills the window content.
			int offset = itemTop + barView.getTop() - DisplayUtils.dip2px(30);
			params.setMargins(0, offset, 0, 0);
			ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
			contentView.addView(popupLayout);
		} else {
			showItemPopup(selectedPosition);
		}
	}

}
