// Stand-in for the analytics SDK, which no registry serves (see README): it keeps the active config
// and, with auto-tracking on, records the activities resumed; it sends nothing anywhere.
package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class YandexMetrica {
    public static YandexMetricaConfig activeConfig;
    public static final List<String> trackedActivities = new ArrayList<>();

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        // The context is ignored and only the config is stored, while the SDK starts its reporting
        // on activation.
        activeConfig = config;
    }

    public static void enableActivityAutoTracking(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                trackedActivities.add(activity.getClass().getName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
