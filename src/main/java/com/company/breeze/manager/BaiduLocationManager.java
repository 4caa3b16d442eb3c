/*
 * Wraps one Baidu LocationClient, created when the class loads and registered with the
 * application, and answers one-shot location requests. A caller passes a listener to
 * requestLocation. If the client is not running, the listener is queued and the client started. If
 * it is running, a new fix is requested, and for some result codes the last known location is
 * handed back at once instead of queuing the listener. MyLocationListener receives each fix from
 * the client, empties the queue and calls each queued listener with it, so each registration is
 * answered once.
 */
package com.company.breeze.manager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.company.breeze.MyApplication;
import com.company.breeze.manager.listener.BaseManagerInterface;
import com.company.breeze.manager.listener.OnBaiduLocationListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BaiduLocationManager implements BaseManagerInterface {
    public static final String TAG = BaiduLocationManager.class.getSimpleName();
    private static MyApplication appContext;
    private static BaiduLocationManager instance;
    static {
        // appContext must be set before the constructor runs, since the constructor passes it to
        // the LocationClient.
        appContext = MyApplication.getInstance();
        instance = new BaiduLocationManager();
        MyApplication.getInstance().addManager(instance);
    }

    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    public Gson mGson = new Gson();

    public List<OnBaiduLocationListener> mListeners = new ArrayList<OnBaiduLocationListener>();

    private BaiduLocationManager() {
        mLocationClient = new LocationClient(appContext, initLocationOption());
        // Unregistering first keeps myListener from being registered twice with the client.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.registerLocationListener(myListener);
    }

    /**
     * The static block has already set instance when the class loaded, so this normally returns
     * that object without locking.
     */
    public static BaiduLocationManager getInstance() {
        if (instance == null)
            synchronized (BaiduLocationManager.class) {
                if (instance == null)
                    instance = new BaiduLocationManager();
            }
        return instance;
    }

    /**
     * High-accuracy mode with GPS and bd09ll coordinates, with a street address for each fix;
     * location descriptions and nearby POI lists are not requested.
     */
    private LocationClientOption initLocationOption() {
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setCoorType("bd09ll");
        locationOption.setIsNeedAddress(true);
        // 设置是否打开gps进行定位
        locationOption.setOpenGps(true);
        locationOption.setLocationNotify(false);
        locationOption.setIsNeedLocationDescribe(false);
        locationOption.setIsNeedLocationPoiList(false);
        locationOption.setIgnoreKillProcess(true);
        locationOption.SetIgnoreCacheException(false);
        locationOption.setEnableSimulateGps(false);
        return locationOption;
    }

    /**
     * 添加一个定位监听
     */
    public void addOnBaiduLocationListener(OnBaiduLocationListener listener) {
        if (mListeners != null) {
            // Duplicates, judged by equals, are ignored, so a listener queued twice is still
            // called once per fix.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeBaiduLocationListener(OnBaiduLocationListener listener) {
        if (mListeners != null) {
            if (mListeners.contains(listener)) {
                mListeners.remove(listener);
            }
        }
    }

    public void clearBaiduLocationListener() {
        if (mListeners != null) {
            mListeners.clear();
        }
    }

    public void requestLocation(OnBaiduLocationListener listener) {
        // Not started yet: the first fix from the client reaches the queued listener through
        // MyLocationListener.
        if (!mLocationClient.isStarted()) {
            addOnBaiduLocationListener(listener);
            mLocationClient.start();
            return;
        } else {
            int result = mLocationClient.requestLocation();
            // for these result codes the last known location is delivered right away
            if (result == 1 || result == 2 || result == 6) {
                BDLocation location = mLocationClient.getLastKnownLocation();
                // The listener is called synchronously here and is not queued, so it will not also
                // get the next fix.
                listener.onReceiveLocation(location);
                return;
            }
        }
        // For any other result code the listener waits in the queue for the next callback.
        addOnBaiduLocationListener(listener);
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The list is cleared before dispatch, so a caller wanting another fix must call
            // requestLocation again; a listener may do so, or remove itself, in its callback.
            if (mListeners != null && mListeners.size() > 0) {
                // Listeners added during dispatch go into the emptied list and wait for the next
                // fix instead of receiving this one.
                List<OnBaiduLocationListener> listeners = new ArrayList<OnBaiduLocationListener>(mListeners);
                clearBaiduLocationListener();
                for (OnBaiduLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        }
    }
}
