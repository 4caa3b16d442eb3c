// Stand-in for the Baidu location client: start() and requestLocation() deliver, on the main looper,
// a fix whose city is the system property breeze.location.city (null when unset).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationClientOption option;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;
    private BDLocation lastKnown;

    public LocationClient(Context context, LocationClientOption option) {
        this.context = context;
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        deliverFix();
    }

    /** 0: a fix is on its way; 1: the client is not started; 2: no listener is registered. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        if (listeners.isEmpty()) {
            return 2;
        }
        deliverFix();
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return lastKnown;
    }

    private void deliverFix() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                lastKnown = new BDLocation(System.getProperty("breeze.location.city"));
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(lastKnown);
                }
            }
        });
    }
}
