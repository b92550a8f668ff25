/*
 * Shows one article as a single ObservableListView: three header views (cover image with title and
 * author icon, author/date/read count, summary), the rich-text body from RichTextPresentAdapter,
 * and a footer holding the greet strip and the comment list. onCreateView reads the launching
 * intent, sends the detail request, then builds the headers and button handlers. Every network
 * reply comes back through onAsyncRequestResponse, which dispatches by request code to the detail,
 * greet, comment and story-post handlers. These handlers share the count, list and view fields, so
 * the detail reply must arrive after setupHeaderViews has created the views it fills. Scrolling
 * fades in the top bar and moves the cover image for a parallax effect.
 */
package com.icbc.sd.labor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.CommentListAdapter;
import com.icbc.sd.labor.adapter.GreetAdapter;
import com.icbc.sd.labor.adapter.RichTextPresentAdapter;
import com.icbc.sd.labor.application.AppManager;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseFragment;
import com.icbc.sd.labor.beans.ArticleGreet;
import com.icbc.sd.labor.beans.Comment;
import com.icbc.sd.labor.beans.PageControl;
import com.icbc.sd.labor.beans.PageEntry;
import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.beans.ShareBean;
import com.icbc.sd.labor.codec.CodecUtils;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.menu.ArticeCommentEditActivity;
import com.icbc.sd.labor.menu.ArticleCommentsActivity;
import com.icbc.sd.labor.menu.RichTextEditorActivity;
import com.icbc.sd.labor.menu.StoryPostSuccessActivity;
import com.icbc.sd.labor.parser.ArticleDetailParser;
import com.icbc.sd.labor.photos.PhotoGalleyActivity;
import com.icbc.sd.labor.settings.UserStoryListActivity;
import com.icbc.sd.labor.utils.DateUtils;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labor.view.ShareDialog;
import com.icbc.sd.labor.view.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, list-item and scroll callback, so onClick, onItemClick and
 * onScrollChanged receive events from the views it builds itself.
 */
public class ArticlePresentFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ObservableScrollViewCallbacks {

    private View rootView;
    private ImageView topImage;

    private View topNavBar;
    private View presentHeader;
    /**
     * Base colour of the top navigation bar; onScrollChanged applies it with an alpha that grows
     * with the scroll distance.
     */
    private int titleColor = Color.parseColor("#EF5350");

    // 分享所需的参数
    private String viewCount = "-";
    /**
     * Filled only by the detail reply; share(), the headers and the story-post success screen read
     * these article fields.
     */
    private String summary;
    private String title;
    private String articleId;
    /**
     * Text of the comment last sent by postComment, kept so handleCommentResult can show it
     * locally once the server accepts it.
     */
    private String commentText;
    private String createTime;
    private String authorIcon;
    private String authorName;
    private int greetCount;
    private int commentCount;
    /**
     * Number of header views added to the list, three once setupHeaderViews has run; onItemClick
     * subtracts it to turn list positions into contentList indexes.
     */
    private int headerCount;
    /**
     * Built in readIntentExtras from the intent's cover value; its image is the full URL and its
     * upload path is the raw value.
     */
    private RichTextBean coverImage;

    private View bottomCommentsView;
    private BaseAdapter commentAdapter;

    /**
     * Scroll distance in pixels over which the top bar goes from transparent to fully opaque.
     */
    private int parallaxDistance;

    private RichTextPresentAdapter contentAdapter;
    private List<RichTextBean> contentList = new ArrayList<RichTextBean>();

    private List<Comment> commentList = new ArrayList<Comment>();
    private List<ArticleGreet> greetList = new ArrayList<ArticleGreet>();
    private View userInfoHeader;
    private AQuery query;
    private ListView commentListView;
    /**
     * Last vertical offset reported by the list, 0 until the first scroll callback.
     */
    private int scrollY;
    private View summaryHeader;

    public ArticlePresentFragment() {
        super();
        // Converts 180dp to pixels once, so the fade and parallax distance stays the same physical
        // length on every screen density.
        parallaxDistance = DisplayUtils.dip2px(180);
    }

    /**
     * Builds the gallery list as the cover image followed by every image block of the body, and
     * works out which entry to open. posIndex counts image blocks at or before pos; because the
     * cover takes slot 0, that count is the clicked block's slot. Example: types [0,2,1,3] and pos
     * 3 give images [cover, block1, block3] and posIndex 2, which is block3. With pos -1 nothing
     * is counted, so the cover opens.
     */
    private void showPhotoGallery(int pos) {
        int posIndex = 0;
        ArrayList<String> images = new ArrayList<String>();
        String imagePath = coverImage.getImage();
        // A blank image URL falls back to a URL built from the upload path; the same fallback is
        // applied to each body image below.
        images.add(StringUtils.isBlank(imagePath) ? DisplayUtils.getImageUrl(coverImage.getUploadPath()) : imagePath);
        int size = contentList.size();
        for (int i = 0; i < size; i++) {
            int type = contentList.get(i).getType();
            // Types 0 and 1 are skipped and all other types count as images; onItemClick only
            // passes positions of type 2 or 3.
            if (type != 1 && type != 0) {
                if (i <= pos) {
                    posIndex++;
                }
                String image = contentList.get(i).getImage();
                if (StringUtils.isBlank(image)) {
                    image = DisplayUtils.getImageUrl(contentList.get(i).getUploadPath());
                }
                images.add(image);
            }
        }
        Intent intent = new Intent(getActivity(), PhotoGalleyActivity.class);
        intent.putExtra("pos", posIndex);
        intent.putStringArrayListExtra("images", images);
        startActivity(intent);
    }

    /**
     * Sends the greet request with code 4357 unless the article is already marked as greeted
     * locally; the reply is handled by handleGreetResult.
     */
    private void praiseArticle(View view) {
        try {
            if (DisplayUtils.isGreeted(articleId)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        params.put("action", "articlemgt.flowc");
        params.put("flowActionName", "article_zan");
        params.put("dse_sessionId", AppSession.getInstance().getSessionId());
        LogUtils.log(params);
        doAsyncPostRequest(4357, "https://ehome.example/portal/ehomeApp/articlemgt.flowc", params);
    }

    /**
     * Handles the story-post reply (code 4353). On success with an articleId already set, it
     * closes this screen, the story list and the editor and reopens the story list, or the login
     * screen if the session is not logged in. On success without one, it opens the post-success
     * screen with the new id from the reply. On failure it shows the server message or a default
     * one.
     */
    private void handleStoryPostResult(String json) {
        DialogUtils.dismissDialog();
        try {
            JSONObject result = new JSONObject(json);
            String retcode = result.optString("retcode");
            // A non-blank articleId means an existing article was being shown, so the user returns
            // to their story list instead of the success screen.
            if ("0".equals(retcode) && StringUtils.isNotBlank(articleId)) {
                // 跳转到我的文章列表
                AppManager.getInstance().finishActivity(thisActivity);
                AppManager.getInstance().finishActivityClass(UserStoryListActivity.class);
                AppManager.getInstance().finishActivityClass(RichTextEditorActivity.class);
                NavigationHelper.openActivityByCondition(thisActivity, UserStoryListActivity.class, LoginActivity.class, AppSession.getInstance()
                        .isLoggedIn());
            } else if ("0".equals(retcode)) {
                String id = result.optString("articleId");
                Intent intent = new Intent(getActivity(), StoryPostSuccessActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("summary", summary);
                intent.putExtra("articleId", id);
                intent.putExtra("cover", coverImage.getUploadPath());
                startActivity(intent);
                AppManager.getInstance().finishActivity(thisActivity);
                AppManager.getInstance().finishActivityClass(RichTextEditorActivity.class);
            } else {
                String msg = result.optString("errMsg");
                if (StringUtils.isBlank(msg)) {
                    msg = "发表失败";
                }
                MessageUtils.showToast(thisActivity, msg);
            }
        } catch (JSONException e) {
            LogUtils.log(e);
        }
    }

    /**
     * Fills the screen from the detail reply (code 4354). It overwrites summary, read count and
     * date, updates both counters, and fills the author name and icon only when the intent left
     * them blank. It then decodes and parses the body into contentList, parses greets and
     * comments, appends the footer and refreshes the body adapter. It uses the header views and
     * contentAdapter that setupHeaderViews creates.
     */
    private void bindArticleDetail(String json) {
        try {
            JSONObject result = new JSONObject(json);
            summary = result.optString("summary");
            viewCount = result.optString("viewTimes");
            createTime = DateUtils.formatRelativeTime(result.optString("createTime"));

            ((TextView) userInfoHeader.findViewById(R.id.user_info_date)).setText(createTime);
            ((TextView) userInfoHeader.findViewById(R.id.user_info_count)).setText("阅读：" + viewCount);
            ((TextView) summaryHeader.findViewById(R.id.header_rich_text_summary_text)).setText(summary);

            greetCount = result.optInt("greetNum", 0);
            query.id(R.id.article_greet_count).text(greetCount + "");
            commentCount = result.optInt("commentNum", 0);
            query.id(R.id.article_comment_count).text(commentCount + "");

            // Intent values take priority; the reply is only used for author fields the list
            // screen did not pass in.
            if (StringUtils.isBlank(authorName)) {
                authorName = result.optString("authorName");
                ((TextView) userInfoHeader.findViewById(R.id.user_info_name)).setText(authorName);
            }
            if (StringUtils.isBlank(authorIcon)) {
                authorIcon = result.optString("authorIco");
                ImageView imageView = (ImageView) presentHeader.findViewById(R.id.rich_text_present_image_icon);
                if (StringUtils.isNotBlank(authorIcon)) {
                    Glide.with(thisActivity).load(DisplayUtils.getImageUrl(authorIcon)).placeholder(R.drawable.user_icon_kawaii)
                            .into(imageView);
                } else {
                    Glide.with(thisActivity).load(R.drawable.user_icon_kawaii).into(imageView);
                }
            }
            try {
                if (DisplayUtils.isGreeted(articleId)) {
                    query.id(R.id.article_greet_btn).image(R.drawable.article_greet_already);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String articleContent = result.optString("articleContentJson");
            // The body arrives encoded, and CodecUtils.decode gives the bytes of the rich-text
            // JSON that ArticleDetailParser reads into contentList.
            articleContent = new String(CodecUtils.decode(articleContent));
            LogUtils.log(articleContent);
            ArticleDetailParser articleDetailParser = new ArticleDetailParser();
            articleDetailParser.parseRichText(contentList, articleContent);
            // getJSONArray throws when greetList is missing; the JSONException is logged and the
            // footer is never added, even though contentList is already filled.
            articleDetailParser.parseGreets(greetList, result.getJSONArray("greetList"));
            articleDetailParser.parseComments(commentList, result.optJSONArray("commentList"));

            // 加载文章正文
            ObservableListView listView = (ObservableListView) rootView.findViewById(R.id.article_present_list);
            bottomCommentsView = getActivity().getLayoutInflater().inflate(R.layout.bottom_article_comments, null);

            // 文章点赞列表
            RecyclerView recyclerView = (RecyclerView) bottomCommentsView
                    .findViewById(R.id.bottom_article_greet_list);
            // With no greets, the strip and its header are hidden and left without an adapter;
            // handleGreetResult checks for that missing adapter to set the strip up on the first
            // greet.
            if (greetCount == 0) {
                recyclerView.setVisibility(View.GONE);
                bottomCommentsView.findViewById(R.id.bottom_article_greet_list_header).setVisibility(View.GONE);
            } else {
                recyclerView.setAdapter(new GreetAdapter(thisActivity, greetList, greetCount));
                recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dip2px(3)));
                recyclerView.setLayoutManager(new LinearLayoutManager(thisActivity, LinearLayoutManager.HORIZONTAL, false));
            }

            // 文章评论列表
            commentListView = (ListView) bottomCommentsView.findViewById(R.id.bottom_article_listview);
            commentAdapter = new CommentListAdapter(thisActivity, commentList);
            commentListView.setAdapter(commentAdapter);
            // The footer is added to the main list, so the comment ListView scrolls as part of the
            // article instead of on its own.
            listView.addFooterView(bottomCommentsView);
            bottomCommentsView.findViewById(R.id.bottom_article_comments_header).setOnClickListener(this);

            // contentList was filled in place, so only the adapter that setupHeaderViews gave the
            // list needs a refresh.
            contentAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            LogUtils.log(e);
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    /**
     * Handles the comment reply (code 4358). On success it shows the new comment locally instead
     * of reloading the list, and raises the comment counter by one; on failure it shows the server
     * message or a default one. The rootView check skips everything if the view has been released.
     */
    private void handleCommentResult(String json) {
        if (rootView != null) {
            try {
                DialogUtils.dismissDialog();
                JSONObject result = new JSONObject(json);
                final String retcode = result.optString("retcode");
                if ("0".equals(retcode)) {
                    Comment comment = new Comment();
                    comment.setDate("刚刚");
                    comment.setContent(commentText);
                    comment.setIcon(AppSession.getInstance().getUserIcon());
                    comment.setNick(AppSession.getInstance().getUserNick());
                    // Inserted at index 0 so the newest comment appears first, with the current
                    // session's icon and nickname and a fixed "just now" date.
                    commentList.add(0, comment);

                    if (commentAdapter != null) {
                        commentAdapter.notifyDataSetChanged();
                    }
                    query.id(R.id.article_comment_count).text(++commentCount + "");

                    ObservableListView listView = (ObservableListView) rootView.findViewById(R.id.article_present_list);
                    // Moves the main list toward its end, where the footer with the comment list
                    // sits; the footer is then scrolled back to its top, where the new comment is.
                    listView.setSelection(listView.getBottom());
                    if (bottomCommentsView != null) {
                        bottomCommentsView.scrollTo(0, 0);
                    }
                } else {
                    String msg = result.optString("errMsg");
                    if (StringUtils.isBlank(msg)) {
                        msg = "失败";
                    }
                    MessageUtils.showToast(thisActivity, msg);
                }
            } catch (JSONException e) {
                LogUtils.log(e);
            }
        }
    }

    /**
     * Copies the values the list screen passed in, so the headers can show something before the
     * detail reply arrives, then sends the detail request.
     */
    private void readIntentExtras() {
        Intent intent = getActivity().getIntent();
        articleId = intent.getStringExtra("id");
        createTime = intent.getStringExtra("date");
        authorIcon = intent.getStringExtra("icon");
        title = intent.getStringExtra("title");
        viewCount = intent.getStringExtra("count");
        authorName = intent.getStringExtra("user");
        String imageMd5 = intent.getStringExtra("coverImageMd5");
        // The same intent value serves both as the upload path and, through getImageUrl, as the
        // full URL that Glide loads.
        String imageUrl = DisplayUtils.getImageUrl(imageMd5);
        coverImage = new RichTextBean();
        coverImage.setImage(imageUrl);
        coverImage.setUploadPath(imageMd5);
        // The request is only queued here; its reply is expected after onCreateView has gone on to
        // run setupHeaderViews.
        requestArticleDetail();
    }

    /**
     * Handles the greet reply (code 4357). "0" means a new greet: the counter goes up and, if the
     * footer exists, the user's greet is put first in the strip. "0" and "-2" both mark the button
     * as greeted and save that state, so the next tap sends no request. Any other code shows an
     * error and leaves the button as it was.
     */
    private void handleGreetResult(String json) {
        try {
            JSONObject result = new JSONObject(json);
            final String retcode = result.optString("retcode");
            switch (retcode) {
                case "0":
                    query.id(R.id.article_greet_count).text(++greetCount + "");
                    // No footer means the detail is not bound (yet): there is no list to update,
                    // and a detail that arrives later brings the greet in its own list.
                    if (bottomCommentsView == null) {
                        break;
                    }
                    greetList.add(0, new ArticleGreet(AppSession.getInstance().getUserIcon(), AppSession.getInstance().getUserNick()));
                    RecyclerView recyclerView = (RecyclerView) bottomCommentsView
                            .findViewById(R.id.bottom_article_greet_list);
                    // No adapter means bindArticleDetail saw zero greets and hid the strip, so it
                    // is shown and set up here the same way.
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setVisibility(View.VISIBLE);
                        bottomCommentsView.findViewById(R.id.bottom_article_greet_list_header).setVisibility(View.VISIBLE);

                        recyclerView.setAdapter(new GreetAdapter(thisActivity, greetList, greetCount));
                        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dip2px(3)));
                        recyclerView.setLayoutManager(new LinearLayoutManager(thisActivity, LinearLayoutManager.HORIZONTAL, false));
                    } else {
                        // The adapter gets the new total as well as the larger list, since it is
                        // built with both.
                        GreetAdapter adapter = (GreetAdapter) recyclerView.getAdapter();
                        adapter.greetCount = greetCount;
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case "-2":
                    // 只更新点赞按钮状态
                    break;
                default:
                    String msg = result.optString("errMsg");
                    if (StringUtils.isBlank(msg)) {
                        msg = "点赞失败";
                    }
                    MessageUtils.showToast(thisActivity, msg);
                    // Returns before the button is marked, so a failed greet can be tried again.
                    return;
            }
            // Reached for "0" and "-2"; the saved "yes" is what isGreeted checks in praiseArticle
            // and bindArticleDetail.
            query.id(R.id.article_greet_btn).image(R.drawable.article_greet_already);
            try {
                DisplayUtils.saveGreetState(articleId, "yes");
            } catch (Exception e) {
                LogUtils.log(e);
            }
        } catch (JSONException e) {
            LogUtils.log(e);
        }
    }

    /**
     * Wires the bottom bar: the greet button gets a touch listener plus a click handler, and the
     * comment list and comment input buttons get click handlers; all clicks go to onClick.
     */
    private void bindListeners() {
        if (rootView != null) {
            ButtonTouchListener buttonTouchListener = new ButtonTouchListener();
            rootView.findViewById(R.id.article_greet_btn).setOnTouchListener(buttonTouchListener);
            query.id(R.id.article_greet_btn).clicked(this);
            query.id(R.id.article_comment_btn).clicked(this);
            query.id(R.id.article_comment_input_btn).clicked(this);
        }
    }

    /**
     * Sends a comment with code 4358 after a blank check; a blank comment only shows a prompt.
     */
    private void postComment(String comment) {
        if (StringUtils.isBlank(comment)) {
            MessageUtils.showToast(thisActivity, "请输入评论内容");
        } else {
            // Saved before the request so handleCommentResult can show the same text once the
            // server accepts it.
            commentText = comment;
            DisplayUtils.hideSoftInput(thisActivity);
            DialogUtils.showProgressDialog(thisActivity, "请稍候").show();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("articleId", articleId);
            params.put("comment", comment);
            params.put("flowActionName", "labor_article_comment");
            params.put("dse_sessionId", AppSession.getInstance().getSessionId());
            LogUtils.log(params);
            // The progress dialog shown above is closed by handleCommentResult, or by
            // onAsyncRequestErrorResponse if the request fails.
            doAsyncPostRequest(4358, "https://ehome.example/portal/ehomeApp/labor_articlemgt.flowc",
                    params);
        }
    }

    /**
     * Adds the three headers (cover with title and author icon, author info, summary) and fills
     * them from the intent values, then attaches the body adapter and the click and scroll
     * callbacks. It needs coverImage and the intent fields from readIntentExtras.
     */
    private void setupHeaderViews() {
        if (rootView != null) {
            // The top bar belongs to the hosting activity's layout, not this fragment's, so it is
            // looked up through getActivity().
            topNavBar = getActivity().findViewById(R.id.article_present_top_nav);
            ObservableListView listView = (ObservableListView) rootView.findViewById(R.id.article_present_list);
            presentHeader = getActivity().getLayoutInflater().inflate(R.layout.header_rich_text_present, null);
            topImage = (ImageView) presentHeader.findViewById(R.id.rich_text_present_top_image);
            Glide.with(thisActivity).load(coverImage.getImage()).priority(Priority.IMMEDIATE).centerCrop().into(topImage);
            topImage.setOnClickListener(this);
            // Headers are added before setAdapter, which ListView required on older platform
            // versions.
            listView.addHeaderView(presentHeader);
            ++headerCount;

            userInfoHeader = getActivity().getLayoutInflater().inflate(R.layout.header_layout_rich_text_present_user_info, null);
            listView.addHeaderView(userInfoHeader);
            ++headerCount;

            ((TextView) userInfoHeader.findViewById(R.id.user_info_date)).setText(createTime);
            ((TextView) userInfoHeader.findViewById(R.id.user_info_name)).setText(authorName);
            ((TextView) userInfoHeader.findViewById(R.id.user_info_count)).setText("阅读：" + viewCount);

            summaryHeader = getActivity().getLayoutInflater()
                .inflate(R.layout.header_rich_text_summary_text, null);
            ((TextView) summaryHeader.findViewById(R.id.header_rich_text_summary_text)).setText(summary);
            listView.addHeaderView(summaryHeader);
            ++headerCount;

            contentAdapter = new RichTextPresentAdapter(thisActivity, contentList);
            // The adapter starts with an empty contentList; bindArticleDetail fills the list and
            // refreshes this adapter.
            listView.setAdapter(contentAdapter);
            listView.setOnItemClickListener(this);
            listView.setScrollViewCallbacks(this);
            ((TextView) presentHeader.findViewById(R.id.rich_text_present_top_title)).setText(title);
            ImageView imageView = (ImageView) presentHeader.findViewById(R.id.rich_text_present_image_icon);
            if (StringUtils.isNotBlank(authorIcon)) {
                Glide.with(thisActivity).load(DisplayUtils.getImageUrl(authorIcon)).placeholder(R.drawable.user_icon_kawaii)
                        .into(imageView);
            } else {
                Glide.with(thisActivity).load(R.drawable.user_icon_kawaii).into(imageView);
            }
            // The bottom bar stays hidden until the headers are in place.
            query.id(R.id.article_present_bottom).visible();
        }
    }

    /**
     * Requests the article detail with code 4354 through the servlet that needs no session,
     * sending the device uuid rather than a session id; the reply is bound by bindArticleDetail.
     */
    private void requestArticleDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        params.put("action", "articlemgt.flowc");
        params.put("flowActionName", "article_detail_op");
        params.put("uuid", AppSession.getInstance().getUuid());
        LogUtils.log(params);
        doAsyncPostRequest(4354,
                "https://ehome.example/portal/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet",
                params);
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        this.scrollY = scrollY;
        float ratio = (float) scrollY / parallaxDistance;
        // 改变顶部导航栏背景颜色
        int baseColor = titleColor;
        // Example: with parallaxDistance at 360 px, scrollY 180 gives alpha 0.5, and from 360 px
        // onward alpha stays at 1, so the bar is fully opaque.
        float alpha = Math.min(1, ratio);
        topNavBar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // 图片视差效果
        topImage.setTranslationY(scrollY / 2);
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    /**
     * Builds the public share link and the report link from the article fields, then opens the
     * share dialog. Row one holds six share targets that all carry the same ShareBean, and row two
     * holds copy link, open in browser and report.
     */
    public void share() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", articleId);
        params.put("type", "3");
        params.put("icon", authorIcon);
        params.put("title", title);
        params.put("author", authorName);
        params.put("action", "share.flowc");
        params.put("flowActionName", "forward");
        params.put("cover", coverImage.getUploadPath());
        final String shareUrl = DisplayUtils.appendParams(
                "https://ehome.example/portal/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet",
                params);
        // A new map is used for the report link so the share parameters are not carried into it.
        params = new HashMap<String, String>();
        params.put("contentId", articleId);
        params.put("contentType", "3");
        final String reportUrl = DisplayUtils.appendParams("https://ehome.example/portal/ehomeApp/report/IAmReporter.html",
                params);

        ShareBean share = new ShareBean();
        share.setRedirect(shareUrl);
        share.setTitle(String.format("分享  %s  的故事", authorName));
        share.setText(title + "...");
        share.setImage(coverImage.getImage());

        // 分享页面
        PageControl pageControl = new PageControl();
        pageControl.url = shareUrl;
        pageControl.row1 = new ArrayList<PageEntry>();
        pageControl.row2 = new ArrayList<PageEntry>();
        pageControl.row1.add(new PageEntry(R.drawable.selector_page_wechat, "微信好友", "shareUrl", "wechat",
                share));
        pageControl.row1.add(new PageEntry(R.drawable.selector_page_wechat_movement, "微信朋友圈", "shareUrl",
                "wechat_movement", share));
        pageControl.row1.add(new PageEntry(R.drawable.selector_page_qq, "QQ", "shareUrl", "qq", share));
        pageControl.row1.add(new PageEntry(R.drawable.selector_page_qq_zone, "QQ空间", "shareUrl", "qqzone",
                share));
        pageControl
                .row1
                .add(new PageEntry(R.drawable.selector_page_rongelian, "融e联", "shareUrl", "rongelian", share));
        pageControl
                .row1
                .add(new PageEntry(R.drawable.selector_page_rongelian_movement, "融e联朋友圈",
                        "shareUrl", "rongelian_movement", share));

        pageControl.row2.add(new PageEntry(R.drawable.selector_page_copy, "复制链接", "copyUrl"));
        pageControl.row2.add(new PageEntry(R.drawable.selector_page_browse, "浏览器打开", "browser"));
        pageControl.row2.add(new PageEntry(R.drawable.selector_page_report, "举报", "report", reportUrl));
        new ShareDialog(thisActivity, pageControl).show();
    }

    /**
     * Returns the last offset recorded by onScrollChanged, or 0 if the list has not scrolled yet.
     */
    public int getCurrentScrollY() {
        return scrollY;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // 4359 is the request code the comment input button uses to start the editor.
        if (requestCode == 4359 && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4359:
                    if (data != null) {
                        String comment = data.getStringExtra("content");
                        postComment(comment);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onAsyncRequestErrorResponse(VolleyError error, int what) {
        // Only the story-post and comment requests show a failure message and close the progress
        // dialog; failed greet and detail requests leave the screen unchanged.
        if (what == 4353) {
            MessageUtils.showToast(thisActivity, "发布失败");
            DialogUtils.dismissDialog();
        } else if (what == 4358) {
            MessageUtils.showToast(thisActivity, "发布失败");
            DialogUtils.dismissDialog();
        }
    }

    @Override
    protected void onAsyncRequestResponse(String json, int what) {
        LogUtils.log(json);
        switch (what) {
            case 4357:
                handleGreetResult(json);
                break;
            case 4354:
                bindArticleDetail(json);
                break;
            case 4358:
                handleCommentResult(json);
                break;
            case 4353:
                handleStoryPostResult(json);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bottom_article_comments_header:
            case R.id.article_comment_btn:
                intent = new Intent(thisActivity, ArticleCommentsActivity.class);
                intent.putExtra("articleId", articleId);
                startActivity(intent);
                break;
            case R.id.rich_text_present_top_image:
                // -1 is below every content position, so no image is counted and the gallery opens
                // at slot 0, the cover.
                showPhotoGallery(-1);
                break;
            case R.id.article_greet_btn:
                praiseArticle(v);
                break;
            case R.id.article_comment_input_btn:
                intent = new Intent(thisActivity, ArticeCommentEditActivity.class);
                startActivityForResult(intent, 4359);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_article_present, container, false);
        query = new AQuery(rootView);
        readIntentExtras();
        setupHeaderViews();
        bindListeners();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header and footer rows report an id of -1, so only body rows get past this check.
        if (id >= 0) {
            // 去掉列表头部的数量
            position -= headerCount;
            // Example: with three headers, list position 5 is contentList index 2.
            if (contentList.get(position).getType() == 3
                    || contentList.get(position).getType() == 2) {
                showPhotoGallery(position);
            }
        }
    }
}
