/*
 * Starts app-wide analytics when the process is created. It builds a metrics config from the key
 * in the app's string resources, activates the metrics library with it, and turns on automatic
 * activity tracking.
 */
package app.torreza.allippium;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import master.skins.servers.rb.R;

import checks.Checks;

public final class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(getApplicationContext().getString(R.string.app_metrica_key)).build();
        Checks.checkNotNullExpressionValue(config, "newConfigBuilder(applica…ey))\n            .build()");
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
