package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the Baidu location service (stubs/): there is no positioning here, so after
 * {@link #start()} the client hands each registered listener a fix, on the main thread, and again
 * every scan span (1000 ms or more) until {@link #stop()}. The fix's address, given when the option's
 * address type is "all", comes from the Java system properties {@code bbwnzw.location.city} (default
 * 南宁市) and {@code bbwnzw.location.district} (default 青秀区); an empty value gives no such part (null).
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            boolean address = "all".equals(option.addrType);
            BDLocation location = new BDLocation(address ? setting("bbwnzw.location.city", "南宁市") : null,
                    address ? setting("bbwnzw.location.district", "青秀区") : null);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                if (started) listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) main.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        main.post(fix);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(fix);
    }

    private static String setting(String name, String fallback) {
        String value = System.getProperty(name, fallback);
        return value.isEmpty() ? null : value;
    }
}
