/*
 * Launches the app's screens, most of them server web pages shown inside ICBCSDWebActivity. A
 * typical launcher puts query parameters into a HashMap, turns them into a URL with
 * DisplayUtils.appendParams, and starts the web activity with that URL plus extras such as native
 * and title. Launchers for account pages first call redirectToLoginIfNeeded. When the AppSession
 * singleton reports a failed login, that method opens LoginActivity instead and returns true, and
 * the launcher then starts nothing else. The only shared state read is the session id from
 * AppSession and the global Constants.cmuId. Two launchers also attach a PageControl that
 * describes a share panel.
 */
package com.icbc.sd.labor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.beans.PageControl;
import com.icbc.sd.labor.beans.PageEntry;
import com.icbc.sd.labor.beans.ShareBean;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.menu.UserPostActivity;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static methods and no fields. Each call builds one Intent and starts it, and
 * cropImage is the only launcher that expects a result back.
 */
public class NavigationHelper {

    /**
     * Guarded launcher: it opens the web page only when redirectToLoginIfNeeded returned false,
     * and it passes the current session id as dse_sessionId.
     */
    public static void openMyActivities(Context context) {

        // 跳转到“我的活动”
        if (!redirectToLoginIfNeeded(context)) {
            HashMap<String, String> params = new HashMap<>();
            // This line is reached only after isLoginFailed reported false, so the session id is
            // read only for a session that has not failed.
            params.put("dse_sessionId", AppSession.getInstance().getSessionId());
            String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/cmuActivity/myActivity2.jsp", params);
            Intent intent = new Intent(context, ICBCSDWebActivity.class);
            intent.putExtra("url", url);
            // Extras are looked up by exact key string, so these keys (url, native, title) must
            // stay identical to the names ICBCSDWebActivity reads.
            intent.putExtra("native", true);
            intent.putExtra("title", "我的活动");
            context.startActivity(intent);
        }

    }

    /**
     * Starts the given class from any Context with no extras. redirectToLoginIfNeeded uses this
     * overload to open LoginActivity.
     */
    public static void openActivity(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    /**
     * Guarded launcher. The caller's index is sent unchanged as the status parameter. cmuId comes
     * from the global Constants field, not from an argument.
     */
    public static void openMyRepairs(Context context, String index) {

        // 跳转到“物业报修”
        if (!redirectToLoginIfNeeded(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("flowActionName", "myRepair");
            params.put("status", index);
            params.put("cmuId", Constants.cmuId);
            params.put("dse_sessionId", AppSession.getInstance().getSessionId());
            String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/userRepair/myRepair.jsp", params);
            Intent intent = new Intent(context, ICBCSDWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("native", true);
            intent.putExtra("title", "物业报修");
            context.startActivity(intent);
        }

    }

    /**
     * Not guarded and sends no session id. The cmuId argument goes into orderkey, while the cmuId
     * parameter still comes from Constants.cmuId, so the two values can differ.
     */
    public static void openForumPost(Context context, String cmuId, String cmuName) {

        // 跳转论坛页面，右上角可发帖
        HashMap<String, String> params = new HashMap<>();
        params.put("orderkey", cmuId);
        params.put("cmuId", Constants.cmuId);
        String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/cmuActivity/index.jsp", params);
        // Logs the complete URL, which is safe to print here because this page's parameters carry
        // no session id.
        LogUtils.log("url: " + url);
        Intent intent = new Intent(context, ICBCSDWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("native", true);
        intent.putExtra("right", "发帖");
        intent.putExtra("title", cmuName);
        intent.putExtra("refresh", true);
        // The target class is passed as its fully qualified name String, not as a Class object. It
        // travels together with the right label "发帖" and refresh set to true.
        intent.putExtra("clazz", UserPostActivity.class.getName());
        context.startActivity(intent);

    }

    /**
     * Builds three URLs from the same id: the detail page that is opened, a share link, and a
     * report link. Only the detail URL goes into the url extra. The share and report links reach
     * the web activity inside the PageControl.
     */
    public static void openActivityDetail(Context context, String id, String title, String time, String location) {

        // With String.format each %s takes one argument in order, and a null argument prints as
        // "null" rather than failing.
        LogUtils.log(String.format("jump to act detail , id : %s , title : %s , date : %s , addr : %s", id, title, time, location));

        // 跳转到活动详情页面
        HashMap<String, String> detailParams = new HashMap<>();
        // The detail page identifies the activity by acId. The share link calls it id, and the
        // report link calls it contentId.
        detailParams.put("acId", id);
        String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/cmuActivity/activityDetail.jsp", detailParams);

        // 分享链接
        HashMap<String, String> shareParams = new HashMap<>();
        shareParams.put("id", id);
        shareParams.put("type", "0");
        shareParams.put("date", time);
        shareParams.put("addr", location);
        shareParams.put("title", title);
        shareParams.put("action", "share.flowc");
        shareParams.put("flowActionName", "forward");
        // The share link repeats title, time and location as its own parameters and, unlike the
        // guarded pages, gets no dse_sessionId.
        String redirect = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet", shareParams);

        // 举报
        HashMap<String, String> reportParams = new HashMap<>();
        reportParams.put("contentId", id);
        reportParams.put("contentType", "0");
        // contentType "0" matches the type "0" used in the share parameters above, so both links
        // describe the same kind of content.
        String report = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/report/IAmReporter.html", reportParams);

        // Builds the two-line share text. For example, time "10:00" and location "Hall" give
        // "时间：10:00", a newline, then "地点：Hall".
        String text = "时间：" + time + "\n" + "地点：" + location;
        ShareBean shareBean = new ShareBean();
        shareBean.setText(text);
        shareBean.setTitle(title);
        shareBean.setRedirect(redirect);
        shareBean.setImage("https://www.labor.example/portal/ehomeApp/appDown/labor.png");
        // openSubscribe sets the same type value 2 on its ShareBean, so both share panels are
        // configured alike.
        shareBean.setType(2);

        // control.url holds the share link, not the detail page URL that is opened below. Both row
        // lists are created here because PageControl's fields are filled directly, and adding to
        // them first would need non-null lists.
        PageControl control = new PageControl();
        control.url = redirect;
        control.row1 = new ArrayList<>();
        control.row2 = new ArrayList<>();

        // Row one has six entries. All use the action "shareUrl" and the same shareBean instance,
        // and they differ only by icon, label and target key.
        control.row1.add(new PageEntry(R.drawable.selector_page_wechat, "微信好友", "shareUrl", "wechat", shareBean));
        control.row1.add(new PageEntry(R.drawable.selector_page_wechat_movement, "微信朋友圈", "shareUrl", "wechat_movement", shareBean));
        control.row1.add(new PageEntry(R.drawable.selector_page_qq, "QQ", "shareUrl", "qq", shareBean));
        control.row1.add(new PageEntry(R.drawable.selector_page_qq_zone, "QQ空间", "shareUrl", "qqzone", shareBean));
        control.row1.add(new PageEntry(R.drawable.selector_page_rongelian, "融e联", "shareUrl", "rongelian", shareBean));
        control.row1.add(new PageEntry(R.drawable.selector_page_rongelian_movement, "融e联朋友圈", "shareUrl", "rongelian_movement", shareBean));

        // Row two uses shorter constructors. Copy and browser pass only icon, label and action.
        // Report also passes the report URL built above.
        control.row2.add(new PageEntry(R.drawable.selector_page_copy, "复制链接", "copyUrl"));
        control.row2.add(new PageEntry(R.drawable.selector_page_browse, "浏览器打开", "browser"));
        control.row2.add(new PageEntry(R.drawable.selector_page_report, "举报", "report", report));

        Intent intent = new Intent(context, ICBCSDWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("share", true);
        intent.putExtra("native", true);
        intent.putExtra("title", "活动详情");
        // PageControl is stored as an Intent extra, which compiles only if it is Serializable or
        // Parcelable. The share flag is set to true alongside it.
        intent.putExtra("share_bean", control);
        context.startActivity(intent);

    }

    /**
     * Asks a crop handler to crop the input image at a 1:1 aspect ratio with 200 by 200 output.
     * Note that crop is the string "true", while the sizes are ints.
     */
    public static void cropImage(final BaseActivity activity, final Uri input) {
        LogUtils.log("com.android.camera.action.CROP");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // The result arrives in the activity's onActivityResult under this request code. The
        // handler must compare against the same number, or the crop result goes unrecognised.
        activity.startActivityForResult(intent, 20737);
    }

    /**
     * BaseActivity is passed to new Intent as a Context, so it is a Context subtype. Any call
     * whose argument is typed BaseActivity therefore resolves to this overload rather than the
     * Context one.
     */
    public static void openActivity(BaseActivity activity, Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        activity.startActivity(intent);
    }

    /**
     * Exactly one screen opens per call. For example, condition true opens clazz1 and condition
     * false opens clazz2.
     */
    public static void openActivityByCondition(BaseActivity activity, Class<?> clazz1, Class<?> clazz2, boolean condition) {
        if (condition) {
            NavigationHelper.openActivity(activity, clazz1);
        } else {
            NavigationHelper.openActivity(activity, clazz2);
        }
    }

    /**
     * Guarded launcher whose only parameter is the session id.
     */
    public static void openMyFocus(Context context) {
        // 我的关注
        if (!redirectToLoginIfNeeded(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("dse_sessionId", AppSession.getInstance().getSessionId());
            String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/appBank/myFinance2.jsp", params);
            Intent intent = new Intent(context, ICBCSDWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("native", true);
            intent.putExtra("title", "我的关注");
            context.startActivity(intent);
        }

    }

    /**
     * Uses the caller's url exactly as given, with no parameters appended. It is the only launcher
     * here that sets native to false, and it adds close and locate, both true.
     */
    public static void openBeidouCard(Context context, String url) {

        Intent intent = new Intent(context, ICBCSDWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("close", true);
        intent.putExtra("locate", true);
        intent.putExtra("native", false);
        intent.putExtra("title", "北斗宝贝卡");
        context.startActivity(intent);

    }

    /**
     * Guarded launcher. state is sent as orderState with the fixed type "2", and the caller's
     * stateName becomes the title, so each order state can show its own header.
     */
    public static void openMyOrders(Context context, String state, String stateName) {
        // 我的商城订单
        if (!redirectToLoginIfNeeded(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "2");
            params.put("orderState", state);
            params.put("flowActionName", "myorders");
            params.put("dse_sessionId", AppSession.getInstance().getSessionId());
            String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/shop/myOrder2.jsp", params);
            Intent intent = new Intent(context, ICBCSDWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", stateName);
            intent.putExtra("native", true);
            context.startActivity(intent);
        }
    }

    /**
     * Guarded launcher. It sends the myComplaint flow action, the global cmuId and the session id.
     */
    public static void openMyComplaints(Context context) {
        // 我的投诉
        if (!redirectToLoginIfNeeded(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("flowActionName", "myComplaint");
            params.put("cmuId", Constants.cmuId);
            params.put("dse_sessionId", AppSession.getInstance().getSessionId());
            String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/appUser/myComplaint.jsp", params);
            Intent intent = new Intent(context, ICBCSDWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("native", true);
            intent.putExtra("title", "物业投诉");
            context.startActivity(intent);
        }
    }

    /**
     * Not guarded. The card number given by the caller goes into the URL as navCardNo, with no
     * session id added.
     */
    public static void openConsumeDetail(Context context, String cardNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("navCardNo", cardNum);
        String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/subscribe/consume_detail.jsp", params);
        Intent intent = new Intent(context, ICBCSDWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("native", true);
        intent.putExtra("title", "消费明细");
        context.startActivity(intent);
    }

    /**
     * Guarded launcher for the myPay flow, with the global cmuId and the session id.
     */
    public static void openMyPayments(Context context) {
        // 我的缴费
        if (!redirectToLoginIfNeeded(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("flowActionName", "myPay");
            params.put("cmuId", Constants.cmuId);
            params.put("dse_sessionId", AppSession.getInstance().getSessionId());
            String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/appPay/myPay.jsp", params);
            Intent intent = new Intent(context, ICBCSDWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("native", true);
            intent.putExtra("title", "缴费");
            context.startActivity(intent);
        }
    }

    /**
     * Not guarded. The global cmuId is its only parameter.
     */
    public static void openServicePhone(Context context) {
        //便民电话
        HashMap<String, String> params = new HashMap<>();
        params.put("cmuId", Constants.cmuId);
        String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/servicePhone/index2.jsp", params);
        Intent intent = new Intent(context, ICBCSDWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("native", true);
        intent.putExtra("title", "便民电话");
        context.startActivity(intent);
    }

    /**
     * Fixed URL with no parameters and no login check.
     */
    public static void openHotGoods(Context context) {
        Intent intent = new Intent(context, ICBCSDWebActivity.class);
        intent.putExtra("url", "https://www.labor.example/portal/ehomeApp/shop/hotGoods.jsp");
        intent.putExtra("native", true);
        intent.putExtra("title", "优惠");
        context.startActivity(intent);
    }

    /**
     * Not guarded, so it can be opened while the session has failed, including from the login
     * screen. busiKind "5" is the only parameter.
     */
    public static void openForgotPassword(Context context) {
        //忘记密码
        HashMap<String, String> params = new HashMap<>();
        params.put("busiKind", "5");
        String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/appUser/forgotpw2.jsp", params);
        Intent intent = new Intent(context, ICBCSDWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("native", true);
        intent.putExtra("title", "忘记密码");
        context.startActivity(intent);
    }

    /**
     * Guarded launcher. It sends respType "json" together with the global cmuId and the session
     * id.
     */
    public static void openMyCommunity(Context context) {
        // 我的小区
        if (!redirectToLoginIfNeeded(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("respType", "json");
            params.put("cmuId", Constants.cmuId);
            params.put("dse_sessionId", AppSession.getInstance().getSessionId());
            String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/appUser/myComunity2.jsp", params);
            Intent intent = new Intent(context, ICBCSDWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("native", true);
            intent.putExtra("title", "我的小区");
            context.startActivity(intent);
        }
    }

    /**
     * Guarded launcher. It sends respType "json" and the myAddr flow action with the session id,
     * but no cmuId.
     */
    public static void openAddressManager(Context context) {
        // 商城 - 地址管理
        if (!redirectToLoginIfNeeded(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("respType", "json");
            params.put("flowActionName", "myAddr");
            params.put("dse_sessionId", AppSession.getInstance().getSessionId());
            String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/shop/myAddress.jsp", params);
            Intent intent = new Intent(context, ICBCSDWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("native", true);
            intent.putExtra("title", "收货地址管理");
            context.startActivity(intent);
        }
    }

    /**
     * The only guarded launcher that appends no parameters at all, so no dse_sessionId reaches
     * this page's URL.
     */
    public static void openPointSign(Context context) {
        // 签到积分
        if (!redirectToLoginIfNeeded(context)) {
            Intent intent = new Intent(context, ICBCSDWebActivity.class);
            intent.putExtra("url", "https://www.labor.example/portal/ehomeApp/appUser/myPointSign.jsp");
            intent.putExtra("native", true);
            intent.putExtra("title", "签到积分");
            context.startActivity(intent);
        }
    }

    /**
     * Guarded launcher that appends only the session id. openFocusShops below has the same shape
     * with a different page.
     */
    public static void openFocusGoods(Context context) {
        // 关注的商品
        if (!redirectToLoginIfNeeded(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("dse_sessionId", AppSession.getInstance().getSessionId());
            String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/labor/user/my_focus_goods.jsp", params);
            Intent intent = new Intent(context, ICBCSDWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("native", true);
            intent.putExtra("title", "关注商品");
            context.startActivity(intent);
        }
    }

    /**
     * Guarded launcher with the same shape as openFocusGoods, differing only in URL and title.
     */
    public static void openFocusShops(Context context) {
        // 关注的商户
        if (!redirectToLoginIfNeeded(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("dse_sessionId", AppSession.getInstance().getSessionId());
            String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/labor/user/my_focus_shops.jsp", params);
            Intent intent = new Intent(context, ICBCSDWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("native", true);
            intent.putExtra("title", "关注商户");
            context.startActivity(intent);
        }
    }

    /**
     * Guarded launcher that appends only the session id.
     */
    public static void openMyPosts(Context context) {
        // 我的发帖
        if (!redirectToLoginIfNeeded(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("dse_sessionId", AppSession.getInstance().getSessionId());
            String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/cmuActivity/myPost.jsp", params);
            Intent intent = new Intent(context, ICBCSDWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("native", true);
            intent.putExtra("title", "我的发帖");
            context.startActivity(intent);
        }
    }

    /**
     * Not guarded. It is the only launcher that sets the shop extra.
     */
    public static void openShopIndex(Context context) {
        // 商城首页
        Intent intent = new Intent(context, ICBCSDWebActivity.class);
        intent.putExtra("url", "https://www.labor.example/portal/ehomeApp/shop/index.jsp");
        intent.putExtra("native", true);
        intent.putExtra("shop", true);
        intent.putExtra("title", "商业街");
        context.startActivity(intent);
    }

    /**
     * Not guarded. It passes the right label "编辑" as openForumPost does, but with no class name
     * and no refresh flag.
     */
    public static void openShoppingCart(Context context) {
        // 购物车
        Intent intent = new Intent(context, ICBCSDWebActivity.class);
        intent.putExtra("url", "https://www.labor.example/portal/ehomeApp/labor/shop/shopCart/shoppingCart.jsp");
        intent.putExtra("native", true);
        intent.putExtra("right", "编辑");
        intent.putExtra("title", "购物车");
        context.startActivity(intent);
    }

    /**
     * Fixed search page URL with no parameters and no login check.
     */
    public static void openSearch(Context context) {
        Intent intent = new Intent(context, ICBCSDWebActivity.class);
        intent.putExtra("url", "https://www.labor.example/portal/ehomeApp/shop/search.jsp");
        intent.putExtra("native", true);
        intent.putExtra("title", "搜索");
        context.startActivity(intent);
    }

    /**
     * Guarded launcher that appends only the session id.
     */
    public static void openMemberBinding(Context context) {
        if (!redirectToLoginIfNeeded(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("dse_sessionId", AppSession.getInstance().getSessionId());
            String url = DisplayUtils.appendParams("https://www.labor.example/portal/ehomeApp/labor/user/memberbound.jsp", params);
            Intent intent = new Intent(context, ICBCSDWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("native", true);
            intent.putExtra("title", "工会卡绑定");
            context.startActivity(intent);
        }
    }

    /**
     * Builds the same kind of share panel as openActivityDetail, without a login check. The shared
     * link, control.url and the opened url are all the same fixed subscribe page.
     */
    public static void openSubscribe(Context context) {
        // 预约
        String desc = "北斗宝贝卡预约申请";
        ShareBean shareBean = new ShareBean();
        shareBean.setText(desc);
        shareBean.setTitle(desc);
        shareBean.setRedirect("https://www.labor.example/portal/ehomeApp/subscribe/subscribe.jsp");
        shareBean.setImage("https://www.labor.example/portal/ehomeApp/appDown/labor.png");
        shareBean.setType(2);

        PageControl control = new PageControl();
        control.url = "https://www.labor.example/portal/ehomeApp/subscribe/subscribe.jsp";
        control.row1 = new ArrayList<>();
        control.row2 = new ArrayList<>();

        control.row1.add(new PageEntry(R.drawable.selector_page_wechat, "微信好友", "shareUrl", "wechat", shareBean));
        control.row1.add(new PageEntry(R.drawable.selector_page_wechat_movement, "微信朋友圈", "shareUrl", "wechat_movement", shareBean));
        control.row1.add(new PageEntry(R.drawable.selector_page_qq, "QQ", "shareUrl", "qq", shareBean));
        control.row1.add(new PageEntry(R.drawable.selector_page_qq_zone, "QQ空间", "shareUrl", "qqzone", shareBean));
        control.row1.add(new PageEntry(R.drawable.selector_page_rongelian, "融e联", "shareUrl", "rongelian", shareBean));
        control.row1.add(new PageEntry(R.drawable.selector_page_rongelian_movement, "融e联朋友圈", "shareUrl", "rongelian_movement", shareBean));

        control.row2.add(new PageEntry(R.drawable.selector_page_copy, "复制链接", "copyUrl"));
        // Row two holds only the copy and browser entries here, with no report entry, because no
        // report link is built for this page.
        control.row2.add(new PageEntry(R.drawable.selector_page_browse, "浏览器打开", "browser"));

        Intent intent = new Intent(context, ICBCSDWebActivity.class);
        intent.putExtra("url", "https://www.labor.example/portal/ehomeApp/subscribe/subscribe.jsp");
        intent.putExtra("share", true);
        intent.putExtra("native", true);
        intent.putExtra("title", "预约");
        intent.putExtra("share_bean", control);
        context.startActivity(intent);
    }

    // 未登录时跳转登录页，返回 true 表示已跳转
    public static boolean redirectToLoginIfNeeded(Context context) {
        // Logs the flag and then reads it again for the test. Both reads go to the same AppSession
        // singleton.
        LogUtils.log("is login failed " + AppSession.getInstance().isLoginFailed());
        // When the login has failed, this opens LoginActivity and returns true, and every guarded
        // caller then skips its own launch. A false return means nothing was started.
        if (AppSession.getInstance().isLoginFailed()) {
            NavigationHelper.openActivity(context, LoginActivity.class);
            return true;
        }
        return false;
    }


}
