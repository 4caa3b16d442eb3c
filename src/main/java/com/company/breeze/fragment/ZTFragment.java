/*
 * Shows the subjects of one main category at the head of a list, using the row set up by
 * BaseZTFragment. requestHeadInfo asks the subjects service for mainCate's cateId. It passes the
 * returned list, or null on failure, to setInfoList, which shows the row and hands the list to the
 * base setInfoList when the list has at least one subject, and hides the row otherwise.
 */
package com.company.breeze.fragment;

import android.content.Context;
import android.view.View;

import com.company.breeze.entity.MainCate;
import com.company.breeze.entity.Subject;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestSubjects;
import com.company.breeze.manager.OkHttpManager;

import java.util.List;

public class ZTFragment extends BaseZTFragment {


    public ZTFragment(Context context, MainCate mainCate) {
        super(context, mainCate);
    }

    @Override
    public void setInfoList(List<Subject> subjects) {
        // The base setInfoList runs only for a non-empty list, so null or empty just hides the
        // row.
        if (subjects != null && subjects.size() > 0) {
            llZTContent.setVisibility(View.VISIBLE);
            super.setInfoList(subjects);
        } else {
            llZTContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void requestHeadInfo() {
        RequestSubjects requestSubjects = new RequestSubjects(mainCate.cateId);
        OkHttpManager.getInstance().getRequestGetBuilder("http://www.service-host.example/app/service/getSubjects.do", requestSubjects, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                BaseHttpListResult<Subject> result = parseListResponse(response, Subject.class, id);
                if (result != null && result.isResultSuccess() && result.returnData != null) {
                    setInfoList(result.returnData.list);
                } else {
                    setInfoList(null);
                }

            }
        });

    }
}
