/*
 * Holds one received message and gives display forms of its fields. getDateStr() turns the stored
 * "yyyy-MM-dd HH:mm:ss" text into a relative time, and getTypeTitle() maps the cate code to a
 * label. getContent() and getTitle() return "" in place of null. The type and cate constants are
 * the codes that type and cate are checked against.
 */
package com.icbc.sd.labor.beans;

import com.icbc.sd.labor.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MsgBean {
    //消息类型常量
    public final static int MSG_TYPE_MSG_JUST = 0;
    public final static int MSG_TYPE_TITILE_CONTENT = 1;
    public final static int MSG_TYPE_TITILE_URL = 2;
    public final static int MSG_TYPE_TITILE_URL_NATIVE = 3;

    // cate: 1 商户 2 金融 3 物业 4 系统
    public final static int CATE_MSG_COMMUNITY = 3;
    public final static int CATE_MSG_FINANCE = 2;
    public final static int CATE_MSG_SHOP_MASTER = 1;
    public final static int CATE_MSG_FROM_SYS = 4;


    private String content;//消息内容

    private String id;
    private String title;//消息标题
    private String date;//收到消息时间
    private int type;//消息类型
    private int cate;//消息子类
    /**
     * Read state is kept as an int, and this class does not interpret its values.
     */
    private int read;//是否阅读
    private boolean isSelected;


    public String getContent() {
        return content == null ? "" : content;
    }

    public String getDate() {
        return date;
    }

    /**
     * Works in whole seconds since the message. Example: 5400 s gives "1 小时前", 259200 s gives
     * 259200/86400 = "3天前", and 31 days or more gives a date such as "2020.3.7". A time in the
     * future gives "刚刚". The minute and hour forms have a space before the unit, while the second
     * and day forms do not.
     */
    public String getDateStr() {

        String dateStr = "";
        try {
            // A new formatter is built on each call. It parses in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date msgDate = sdf.parse(date);
            long msgDataLong = msgDate.getTime();
            long curDate = System.currentTimeMillis();

            if (msgDataLong > curDate) {
                dateStr = "刚刚";
            } else {
                long diff = (curDate - msgDataLong) / 1000;
                if (diff < 60) {
                    dateStr = (int) diff + "秒前";
                } else if (diff < 60 * 60) {
                    dateStr = (int) (diff / 60) + " 分钟前";
                } else if (diff < 60 * 60 * 24) {
                    dateStr = (int) (diff / 60 / 60) + " 小时前";
                } else {
                    // The absolute date is formatted first and then replaced when the age is under
                    // 30 days (2592000 s), so only older messages keep it.
                    dateStr = new SimpleDateFormat("yyyy.M.d").format(msgDate);
                    if (diff < 60 * 60 * 24 * 30) {
                        dateStr = (diff / 60 / 60 / 24) + "天前";
                    }
                }
            }
        } catch (ParseException e) {
            // Only a ParseException is caught here, and it makes the method return the stored date
            // text unchanged.
            LogUtils.log(e);
            dateStr = date;
        }

        return dateStr;
    }

    public int getCate() {
        return cate;
    }

    public String getId() {
        return id;
    }

    public int getRead() {
        return read;
    }

    public String getTypeTitle() {
        String typeTitle = null;

        // Any cate value outside 1–4, including the default 0, gives "未知".
        switch (cate) {
            case CATE_MSG_SHOP_MASTER:
                typeTitle = "商户";
                break;
            case CATE_MSG_FINANCE:
                typeTitle = "金融";
                break;
            case CATE_MSG_COMMUNITY:
                typeTitle = "物业";
                break;
            case CATE_MSG_FROM_SYS:
                typeTitle = "系统";
                break;
            default:
                typeTitle = "未知";
                break;
        }
        return typeTitle;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getType() {
        return type;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MsgBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", date='" + date + '\'' +
                ", type=" + type +
                ", cate=" + cate +
                ", read=" + read +
                ", isSelected=" + isSelected +
                '}';
    }
}
