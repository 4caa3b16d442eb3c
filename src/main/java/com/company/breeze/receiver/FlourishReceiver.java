/*
 * Routes JPush broadcasts and acts only when the user opens a notification. The extra string is
 * parsed as JSON for "type" and "info_id", and the type picks the screen. Type 5 first fetches the
 * info record by id over HTTP and opens the detail screen with the first result. Types 1, 6 and 7
 * open the message list, user orders and user manager screens with the original extras, 8 opens a
 * fixed web page, and anything else opens the main screen. Registration, plain notification and
 * custom message broadcasts start nothing.
 */
package com.company.breeze.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.company.breeze.activity.MainActivity_;
import com.company.breeze.activity.MessageListActivity_;
import com.company.breeze.activity.TableInfoActivity_;
import com.company.breeze.entity.Info;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestInfos;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.refueling.UserManagerActivity_;
import com.company.breeze.refueling.UserOrdersActivity_;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlourishReceiver extends BroadcastReceiver {
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {


        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {


        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            String ex = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JSONObject jsonObject = null;
            // optString returns an empty string for a missing key, and a parse failure leaves
            // state empty, so both cases fall through to the main screen.
            String state = "";
            String info_id = null;
            try {
                jsonObject = new JSONObject(ex);
                info_id = jsonObject.optString("info_id");
                state = jsonObject.optString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (state.equals("5"))//类型5，按info_id取资讯详情
            {
                // Reaching this branch means parsing succeeded, so info_id is non-null, though it
                // is empty when the key was absent.
                RequestInfos requestInfos = new RequestInfos(info_id);
                OkHttpManager.getInstance().getRequestGetBuilder("https://www.app-service.example/service/getInfos.do", requestInfos, new HttpCallback() {
                    /**
                     * 数据请求成功
                     *
                     * @param response 服务器返回的数据
                     * @param id       请求Id
                     */
                    @Override
                    public void onResponse(String response, int id) {
                        // The detail screen opens only for a parsed, successful response with a
                        // non-empty list, and it receives just the first Info as the "info" extra;
                        // otherwise the tap does nothing.
                        BaseHttpListResult<Info> baseHttpListResult = parseListResponse(response, Info.class, id);
                        if (baseHttpListResult != null) {
                            if (baseHttpListResult.isResultSuccess()) {
                                if (baseHttpListResult.returnData != null && baseHttpListResult.returnData.list != null) {
                                    List<Info> list = baseHttpListResult.returnData.list;
                                    if (list.size() > 0) {
                                        Intent i = new Intent(context, TableInfoActivity_.class);
                                        // The receiver's context is not an Activity, so every
                                        // launch here needs FLAG_ACTIVITY_NEW_TASK or
                                        // startActivity throws.
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.putExtra("info", list.get(0));
                                        context.startActivity(i);
                                    }
                                }
                            }
                        }
                    }

                });

            }
            else if (state.equals("1")) {
                Intent i = new Intent(context, MessageListActivity_.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The whole notification bundle is forwarded so the target screen can read the
                // same JPush extras.
                i.putExtras(bundle);
                context.startActivity(i);
            } else if (state.equals("6")) {
                Intent i = new Intent(context, UserOrdersActivity_.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtras(bundle);
                context.startActivity(i);
            } else if (state.equals("7")) {
                Intent i = new Intent(context, UserManagerActivity_.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtras(bundle);
                context.startActivity(i);
            } else if (state.equals("8")) {
                // Type 8 hands a fixed URL to whatever app handles ACTION_VIEW; unlike the other
                // branches, no extras are passed.
                Uri content_url = Uri.parse("http://app.qq.com/#id=detail&appid=YOUR_APP_ID");
                Intent in = new Intent(Intent.ACTION_VIEW, content_url);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            } else {
                // Fallback for unknown, missing or unparsable types.
                Intent i = new Intent(context, MainActivity_.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtras(bundle);
                context.startActivity(i);
            }

        }
    }
}
