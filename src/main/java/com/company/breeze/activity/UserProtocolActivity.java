/*
 * Loads the protocol text from the server once the views are ready and renders it as HTML in a
 * single text view.
 */
package com.company.breeze.activity;

import com.company.breeze.R;
import com.company.breeze.entity.Protocol;
import com.company.breeze.entity.http.BaseHttpRequest;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.view.htmltextview.HtmlTextView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_protocol)
public class UserProtocolActivity extends BaseActivity {

	@ViewById(R.id.tv_protocol_breeze)
	HtmlTextView tvProtocolBreeze;


	@AfterViews
	void initViewData() {

		OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/service/getRule.do", new BaseHttpRequest(), new HttpCallback() {
			@Override
			public void onResponse(String response, int id) {
				// returnData holds a list of Protocol entries, and only the first entry's content
				// is shown. A null or empty list leaves the view blank.
				BaseHttpResult<Protocol> result = parseResponse(response, Protocol.class, id);

				if (isReponseDataOk(result)) {
					List<Protocol> protocolList = result.returnData;
					if (protocolList != null && protocolList.size() > 0) {
						tvProtocolBreeze.setHtml(protocolList.get(0).content);
					}
				}

			}
		});
	}

}
