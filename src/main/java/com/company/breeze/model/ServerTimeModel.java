/*
 * Lazily created singleton that turns a ServerTime into display text for different list screens.
 * Each method builds a Date from time.time, read as milliseconds since the epoch, and formats it
 * with one fixed pattern. A null ServerTime gives an empty string rather than null. The watch,
 * message and note variants share the date-only yyyy/MM/dd pattern, while the info and community
 * variants also show hours and minutes.
 */
package com.company.breeze.model;

import cn.finalteam.toolsfinal.DateUtils;

import com.company.breeze.entity.ServerTime;

import java.util.Date;

/**
 * Model：格式化服务器传递进来的时间
 *
 */
public class ServerTimeModel {

    private static ServerTimeModel serverTimeModel;

    private ServerTimeModel() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from both creating one.
     */
    public static ServerTimeModel getInstance() {
        if (serverTimeModel == null) {
            synchronized (ServerTimeModel.class) {
                if (serverTimeModel == null) {
                    serverTimeModel = new ServerTimeModel();
                }
            }
        }
        return serverTimeModel;
    }

    /**
     * 格式化资讯List Item时间
     */
    public String formatServerTimeForInfo(ServerTime time) {
        String showTime = "";
        if (time != null) {
            // Long.valueOf turns time.time into epoch milliseconds, so a value of 86400000 means
            // one day after the epoch.
            Date date = new Date(Long.valueOf(time.time));
            // The pattern uses year, month and day characters as separators, with a 24-hour clock
            // because HH is used.
            showTime = DateUtils.format(date, "yyyy年MM月dd日 HH:mm");
        }
        return showTime;
    }

    /**
     * 格式化观察List Item时间
     */
    public String formatServerTimeForWatch(ServerTime time) {
        String showTime = "";
        if (time != null) {
            Date date = new Date(Long.valueOf(time.time));
            showTime = DateUtils.format(date, "yyyy/MM/dd");
        }
        return showTime;
    }

    /**
     * 格式化消息List Item时间
     */
    public String formatServerTimeForMessage(ServerTime time) {
        String showTime = "";
        if (time != null) {
            Date date = new Date(Long.valueOf(time.time));
            showTime = DateUtils.format(date, "yyyy/MM/dd");
        }
        return showTime;
    }

    /**
     * 格式化笔记List Item时间
     */
    public String formatServerTimeForNote(ServerTime time) {
        String showTime = "";
        if (time != null) {
            Date date = new Date(Long.valueOf(time.time));
            showTime = DateUtils.format(date, "yyyy/MM/dd");
        }
        return showTime;
    }
    /**
     * 格式化社区List Item时间
     */
    public String formatServerTimeForSQ(ServerTime time) {
        String showTime = "";
        if (time != null) {
            Date date = new Date(Long.valueOf(time.time));
            // Dash-separated date plus 24-hour time, unlike the slash-only patterns above.
            showTime = DateUtils.format(date, "yyyy-MM-dd HH:mm");
        }
        return showTime;
    }
}
