/*
 * Shows a paged list of articles with a swipeable category menu in its header, and lets the user
 * start a new post from photos. onCreate builds the list and its header, registers on the event
 * bus, then sends the request for page 1. Each ArticlePageEvent reply appends to the shared
 * articles list and redraws the adapter, while the paginate callbacks handle loading further
 * pages. Tapping an article opens its detail screen with the entry's fields as extras, and tapping
 * a menu tile opens a forum list for that entry's category code.
 */
package com.icbc.sd.labor.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.adapter.SquareAdapter;
import com.icbc.sd.labor.adapter.TopMenuListener;
import com.icbc.sd.labor.adapter.TopMenuPagerAdapter;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.ArticalEntry;
import com.icbc.sd.labor.beans.TopMenuEntry;
import com.icbc.sd.labor.event.ArticlePageEvent;
import com.icbc.sd.labor.photos.PhotoCropActivity;
import com.icbc.sd.labor.photos.PhotoSelectActivity;
import com.icbc.sd.labor.request.ArticleListRequest;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.NavigationHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SquareMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TopMenuListener {
    private BaseAdapter listAdapter;
    /**
     * Handed to SquareAdapter in initList and appended to by onEventMainThread, so it must exist
     * before initList runs.
     */
    List<ArticalEntry> articles;
    /**
     * Page number of the last successful reply; a failed reply leaves it unchanged.
     */
    int currentPage = 0;
    /**
     * Package-visible load state: after any reply, success or not, loaded is true and loading is
     * false.
     */
    boolean loaded = false;
    boolean loading = false;

    /**
     * Kept as a field because openTypeList maps a tapped pager index back to its entry.
     */
    private List<TopMenuEntry> menuEntries;

    private void initMenuPager(View v) {
        menuEntries = new ArrayList<>();
        menuEntries.add(new TopMenuEntry("户外", false, 1));
        menuEntries.add(new TopMenuEntry("健康", false, 3));
        menuEntries.add(new TopMenuEntry("故事", true, 2));
        menuEntries.add(new TopMenuEntry("亲子", false, 4));
        menuEntries.add(new TopMenuEntry("美食", false, 5));
        menuEntries.add(new TopMenuEntry("摄影", false, 6));
        menuEntries.add(new TopMenuEntry("金融", false, 7));
        menuEntries.add(new TopMenuEntry("其他", false, 8));
        // Five tiles per page, rounded up: eight entries give 8 / 5 = 1 page, plus one for the
        // remainder of 3, so 2 pages.
        int pageCount = menuEntries.size() / 5;
        if (menuEntries.size() % 5 > 0)
            pageCount++;
        ViewPager pager = (ViewPager) v.findViewById(R.id.menu_pager);
        TopMenuPagerAdapter adapter = new TopMenuPagerAdapter(this, menuEntries);
        adapter.setListener(this);
        // With the off-screen limit equal to the page count, every menu page stays built while
        // swiping.
        pager.setOffscreenPageLimit(pageCount);
        pager.setAdapter(adapter);
        aQuery.id(R.id.back_btn).clicked(this);
        aQuery.id(R.id.right_btn).clicked(this);
    }

    private void initList() {
        ListView list = (ListView) findViewById(R.id.square_main_list);
        // Inflated with no parent so it can be added as a list header; the menu pager lives inside
        // it, which is why initMenuPager is given this view.
        View v = getLayoutInflater().inflate(R.layout.header_layout_square_main, null);
        list.addHeaderView(v);
        list.setOnItemClickListener(this);
        initMenuPager(v);
        listAdapter = new SquareAdapter(this, articles);
        list.setAdapter(listAdapter);
        // Adds load-more handling with a trigger threshold of 0 and a loading row after the last
        // article, drawn by SquareLoadingItemCreator.
        com.paginate.Paginate.with(list, new SquareLoadMoreCallbacks(this)).setLoadingTriggerThreshold(0).addLoadingListItem(true)
                .setLoadingListItemCreator(new SquareLoadingItemCreator(this)).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_main);
        // Created before initList, which passes this list to the adapter.
        articles = new ArrayList<>();
        initList();
        // Registering before the request is sent means its reply event has a subscriber when it
        // arrives.
        EventBus.getDefault().register(this);
        new ArticleListRequest(1).execute();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering replies to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The greenrobot bus delivers this on the main thread. Only result code 13825 records the page
     * and appends its articles; any other code shows a failure snackbar and leaves the list and
     * page as they were. In both cases the load flags are reset and the adapter is redrawn.
     */
    public void onEventMainThread(ArticlePageEvent event) {
        if (event.resultCode == 13825)
        {
            currentPage = event.page;
            articles.addAll(event.articles);
        }
        else
        {
            MessageUtils.showShortSnackbar(this, "网络请求失败");
        }
        loaded = true;
        loading = false;
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_btn:
                openPhotoPicker();
                break;
            default:
                break;
        }
    }

    /**
     * Starts PhotoSelectActivity with a limit of 10 photos and the crop and rich text editor class
     * names as extras. Nothing starts when storage is not mounted, and any exception is logged and
     * swallowed.
     */
    public void openPhotoPicker() {
        try {
            // 判断SD卡是否存在
            if (isSdCardMounted()) {
                Intent intent = new Intent(thisActivity, PhotoSelectActivity.class);
                intent.putExtra("max", 10);
                intent.putExtra("clazz", PhotoCropActivity.class.getName());
                intent.putExtra("clazz2", RichTextEditorActivity.class.getName());
                thisActivity.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    /**
     * Returns true only when external storage reports MEDIA_MOUNTED; otherwise it shows a toast
     * about USB storage mode and returns false.
     */
    public boolean isSdCardMounted() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MessageUtils.showToast(thisActivity, "没有找到SD卡,若正在使用USB连接手机,请先关闭USB连接模式");
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK sends the fixed file camera.jpg in external storage, as
        // a one-element photos array, to PhotoCropActivity, which is told to continue to
        // RichTextEditorActivity.
        if (resultCode == RESULT_OK) {
            String[] photos = new String[1];
            photos[0] = Environment.getExternalStorageDirectory() + "/camera.jpg";
            Intent intent = new Intent(this, PhotoCropActivity.class);
            intent.putExtra("photos", photos);
            intent.putExtra("clazz", RichTextEditorActivity.class.getName());
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header view sits at list position 0, so article indexes are shifted down by one.
        // The header and the loading row after the last article open nothing.
        if (position < 1 || position > articles.size()) {
            return;
        }
        // Example: with three articles, a tap at position 2 opens articles.get(1).
        ArticalEntry e = articles.get(position - 1);
        Intent i = new Intent(this, ArticlePresentActivity.class);
        i.putExtra("id", e.getId());
        i.putExtra("title", e.getTitle());
        i.putExtra("PRESENT_FROM_NET", true);
        i.putExtra("icon", e.getAuthorIco());
        i.putExtra("date", e.getDateTime());
        i.putExtra("user", e.getAuthorName());
        i.putExtra("count", e.getViewTimes());
        i.putExtra("coverImageMd5", e.getCoverImage());
        startActivity(i);
    }

    /**
     * Switches on the entry's own category number, not on the tapped index: the second entry has
     * number 3 and opens code "03". Numbers 0, 1 and 3 to 8 open the forum list for that two-digit
     * code, titled with the entry name. Number 2, the third entry, and any other number open
     * nothing.
     */
    @Override
    public void openTypeList(int position) {
        switch (menuEntries.get(position).getPosition()) {
            case 0:
                NavigationHelper.openForumPost(this, "01", menuEntries.get(position).getName());
                break;
            case 1:
                NavigationHelper.openForumPost(this, "02", menuEntries.get(position).getName());
                break;
            case 2:
                break;
            case 3:
                NavigationHelper.openForumPost(this, "03", menuEntries.get(position).getName());
                break;
            case 4:
                NavigationHelper.openForumPost(this, "04", menuEntries.get(position).getName());
                break;
            case 5:
                NavigationHelper.openForumPost(this, "05", menuEntries.get(position).getName());
                break;
            case 6:
                NavigationHelper.openForumPost(this, "06", menuEntries.get(position).getName());
                break;
            case 7:
                NavigationHelper.openForumPost(this, "07", menuEntries.get(position).getName());
                break;
            case 8:
                NavigationHelper.openForumPost(this, "08", menuEntries.get(position).getName());
                break;
            default:
                break;
        }
    }
}
