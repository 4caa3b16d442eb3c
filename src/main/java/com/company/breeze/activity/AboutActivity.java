/*
 * Loads introductory text from the server once the views are bound and renders it as HTML. The
 * response is parsed into AboutBreeze items, and only the first item's content is shown. A failed,
 * unsuccessful or empty response leaves the text view as the layout defines it.
 */
package com.company.breeze.activity;

import com.company.breeze.R;
import com.company.breeze.entity.AboutBreeze;
import com.company.breeze.entity.http.BaseHttpRequest;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.view.htmltextview.HtmlTextView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewById(R.id.tv_about_breeze)
    HtmlTextView tvAboutBreeze;

    @AfterViews
    void initViewData() {
        // The request sends an empty base request with no item-specific parameters, and runs once
        // for each time the views are bound.
        OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze-service.example/app/service/getIntroduce.do", new BaseHttpRequest(), new HttpCallback() {

            @Override
            public void onResponse(String response, int id) {
                BaseHttpResult<AboutBreeze> httpResult = parseResponse(response, AboutBreeze.class, id);
                if (isReponseDataOk(httpResult)) {
                    List<AboutBreeze> aboutBreezeList = httpResult.returnData;
                    if (aboutBreezeList != null && aboutBreezeList.size() > 0) {
                        // Only the first item is used; any later items in the list are ignored.
                        tvAboutBreeze.setHtml(aboutBreezeList.get(0).content);
                    }
                }
            }

        });
    }
}
