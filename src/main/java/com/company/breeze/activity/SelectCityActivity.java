/*
 * Lets the user pick a city, either the one reported by Baidu location, one of the hot cities, or
 * one from the full list parsed from a raw JSON resource. The list gets four header views first: a
 * GPS title, the located city, a hot-city title and a hot-city grid. The city list is then filled
 * in on a background thread. Search either jumps to a letter section or swaps in a filtered
 * adapter. The side bar also jumps to letter sections. Every pick goes through saveLocation, which
 * either returns the city to the caller or stores it, and then closes the screen.
 */
package com.company.breeze.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.company.breeze.R;
import com.company.breeze.adapter.CityAdapter;
import com.company.breeze.adapter.CityHotGridAdapter;
import com.company.breeze.entity.local.CityEntity;
import com.company.breeze.manager.BaiduLocationManager;
import com.company.breeze.manager.SettingsManager;
import com.company.breeze.manager.listener.OnBaiduLocationListener;
import com.company.breeze.utils.KeyBoardUtils;
import com.company.breeze.utils.RegexUtils;
import com.company.breeze.view.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 选择城市
 */
@EActivity(R.layout.activity_select_city)
public class SelectCityActivity extends BaseActivity {

    @ViewById(R.id.side_bar)
    SideBar sideBar;

    @ViewById(R.id.lv_city)
    PullToRefreshListView listView;

    @ViewById(R.id.et_search_content)
    EditText editText;

    @ViewById(R.id.ib_search)
    ImageButton imageButton;


    String[] hotcity = {"北京", "上海", "广州", "深圳", "杭州", "南京", "天津","武汉", "重庆"};
    CityAdapter adapter;
    List<CityEntity> cityEntities;
    @Extra
    int info;//从哪个界面跳转地点

    @AfterViews
    void initViewData() {
        // The injected extra is copied into from, which saveLocation checks later; 1 means the
        // caller expects the city back as a result.
        from = info;
        //这里放置城市的头部信息
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        //定位出城市
        View gpsView = layoutInflater.inflate(R.layout.item_city_gps_header, null, false);
        // Passing false for isSelectable makes the title header unclickable, so only the GPS city
        // row and the hot-city grid respond to taps.
        listView.getRefreshableView().addHeaderView(gpsView, null, false);

        //定位的城市
        View gpsCityView = layoutInflater.inflate(R.layout.item_city_gps_city, null, false);
        final TextView gpsText = gpsCityView.findViewById(R.id.tv_gps_city);
        // The location answer arrives asynchronously, so the row starts empty and is filled in by
        // the callback.
        requestUserLocation(gpsText);
        listView.getRefreshableView().addHeaderView(gpsCityView);

        //热门城市
        View hotView = layoutInflater.inflate(R.layout.item_city_hot_header, null, false);
        listView.getRefreshableView().addHeaderView(hotView, null, false);

        View hotAllView = layoutInflater.inflate(R.layout.item_city_hot_all_city, null, false);
        GridView localGridView = hotAllView.findViewById(R.id.gv_hot_city_list);
        listView.getRefreshableView().addHeaderView(hotAllView);

        CityHotGridAdapter adapter = new CityHotGridAdapter(this, Arrays.asList(hotcity));
        localGridView.setAdapter(adapter);
        gpsCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If location has not answered yet the text is empty, and saveLocation then does
                // nothing and the screen stays open.
                String cityName = gpsText.getText().toString();
                saveLocation(cityName);
            }
        });

        localGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String cityName = parent.getAdapter().getItem(position).toString();
                saveLocation(cityName);
            }
        });
        // Pull-to-refresh is turned off; the wrapper is used only as a list with headers.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(new CityListOnItemClick());

        overlayThread = new OverlayThread();
        // The adapter is only created once parsing finishes, so cityEntities and adapter stay null
        // until then.
        parseRawCity();
    }

    /**
     * An empty name is ignored. Otherwise the name is either returned with RESULT_OK under the
     * "city" key (when from is 1) or saved as the location city, and the activity finishes in both
     * cases.
     */
    void saveLocation(String text) {
        if (!TextUtils.isEmpty(text)) {
            if(from == 1){
                Intent i = new Intent();
                i.putExtra("city",text);
                setResult(Activity.RESULT_OK, i);
            }else {
                SettingsManager.getInstance().setLocationCity(text);
            }
            finish();
        }
    }


    /**
     * Runs off the UI thread because it reads and parses the whole raw file.
     */
    @Background
    void parseRawCity() {
        try (InputStream inputStream = getResources().openRawResource(R.raw.hot_city);
             BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<CityEntity>>() {
            }.getType();
            cityEntities = gson.fromJson(new JsonReader(br), type);
        } catch (Exception e) {
            // Any read or parse failure falls back to an empty list, so the UI step below still
            // builds a valid adapter.
            cityEntities = new ArrayList<>();
        }
        onParseRawCitySuccess();
    }

    @UiThread
    void onParseRawCitySuccess() {
        adapter = new CityAdapter(SelectCityActivity.this, cityEntities);
        listView.setAdapter(adapter);
        // The side bar listener is attached only now, because it reads adapter, which is null
        // before this point.
        sideBar.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    @Click(R.id.ib_search)
    void onSearchClick() {
        searchTextViewTextChanged(editText, editText.getText().toString());
    }


    void searchTextViewTextChanged(TextView search, CharSequence text) {
        // 搜索筛选 文本改变之后查询
        // 这里重新设置listview组件
        if (cityEntities == null)
            return;
        KeyBoardUtils.closeKeybord(this);
        // 输入内容为空时
        if (TextUtils.isEmpty(text)) {
            // An empty query restores the full list.
            adapter = new CityAdapter(SelectCityActivity.this,
                    cityEntities);
            listView.setAdapter(adapter);
        } else {
            String searchText = text.toString();
            if (RegexUtils.isEnglish(searchText)) {
                // Only the first letter matters. For example "hz" becomes "H", and the list jumps
                // to the H section if the adapter has one.
                searchText = searchText.substring(0, 1).toUpperCase(
                        Locale.getDefault());
                if (adapter.getAlphaIndex(searchText) != null) {
                    // Adapter indices do not count header rows, so the header count is added. If
                    // the H section starts at adapter index 12 and the list has 4 headers, row 16
                    // is selected.
                    int position = adapter.getAlphaIndex(searchText) + listView.getRefreshableView().getHeaderViewsCount();
                    listView.getRefreshableView().setSelection(position);
                }
            } else if (RegexUtils.isChinese(searchText)) {
                // A Chinese query replaces the list with the cities whose names contain the query
                // text.
                List<CityEntity> list = filterEstation(searchText);
                adapter = new CityAdapter(SelectCityActivity.this, list);
                listView.setAdapter(adapter);
            }
        }
    }

    protected List<CityEntity> filterEstation(String name) {
        // 重新定义(筛选)一个新的Estation 来显示在listview上
        List<CityEntity> filter = new ArrayList<CityEntity>();
        if (cityEntities == null || TextUtils.isEmpty(name))
            return filter;
        // String.matches must match the whole name, so the query is wrapped in (.*) on each side.
        // For example "(.*)(州)(.*)" matches both "杭州" and "广州".
        String match = "(.*)("+name+")(.*)";
        try {
            // This only tests whether the query is a valid regex. Metacharacters are escaped only
            // when compiling fails, for example "北(" becomes "北\(".
            Pattern.compile(match);
        } catch (Exception e) {
            String[] fbsArr = { "\\", "$", "(", ")", "*", "+", ".", "[", "]",
                    "?", "^", "{", "}", "|" };
            for (String key : fbsArr) {
                if (name.contains(key)) {
                    name = name.replace(key, "\\" + key);
                }
            }
            match = "(.*)("+name+")(.*)";
        }

        for (CityEntity city : cityEntities) {
            if (city.name.matches(match)) {
                filter.add(city);
            }
        }
        return filter;
    }

    TextView overlay;  // alphabetic hint overlay
    OverlayThread overlayThread;
    WindowManager windowManager; // window manager to add view direct

    /**
     * The hint view is added straight to the window manager, starts invisible, and is not
     * focusable or touchable, so touches reach the list underneath.
     */
    private void initOverlay() {
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.item_city_overlay, null, false);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                //屏幕上一切触摸事件不被拦，优先级为二级
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.
                getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);  //render the overlay
    }

    private class OverlayThread implements Runnable {
        @Override
        public void run() {
        }
    }

    private class LetterListViewListener implements
            SideBar.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String letters) {

            if (adapter.getAlphaIndex(letters) != null) {

                // This uses the same header offset as the letter search, so the section lands
                // below the four header rows.
                int position = adapter.getAlphaIndex(letters) + listView.getRefreshableView().getHeaderViewsCount();
                listView.getRefreshableView().setSelection(position);
                // Removing before posting keeps only one pending run, scheduled 1.5 s after the
                // most recent letter change.
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }

    class CityListOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object o = parent.getAdapter().getItem(position);
            // Tapping the GPS or hot-city header rows gives items that are not CityEntity objects,
            // so only real list rows are saved here.
            if (o instanceof CityEntity) {
                String name = ((CityEntity) o).name;
                saveLocation(name);
            }
        }

    }

    void requestUserLocation(final TextView displayView) {
        BaiduLocationManager.getInstance().requestLocation(new OnBaiduLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdlocation) {
                if(bdlocation != null){
                    String name = bdlocation.getCity();
                    // The trailing "市" suffix is removed, so "北京市" is shown as "北京" and matches
                    // the hot-city names.
                    if(name != null && name.endsWith("市")){
                        name = name.substring(0,name.length()-1);
                    }
                    displayView.setText(name);
                }
            }
        });
    }

    /**
     * Created while the activity is being built, so it posts to the main thread's looper.
     */
    Handler handler = new Handler();
    int from = 0;
}
