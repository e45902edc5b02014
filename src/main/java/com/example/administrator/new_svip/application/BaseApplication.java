/*
 * Sets up the QbSdk X5 browser core once, when the application process starts. Downloading the
 * core is allowed on any network, and initialisation reports back through a callback that only
 * logs the result.
 */
package com.example.administrator.new_svip.application;

import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //允许在非Wifi网络下下载x5内核
        QbSdk.setDownloadWithoutWifi(true);
        // The callback reports when initialisation finishes. onCoreInitFinished is left empty, so
        // only the view-level result is logged.
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // isX5Core is false when the X5 core did not load.
                Log.d("app", " onViewInitFinished is " + isX5Core);
            }
        };
        // Uses the application context so the SDK does not keep a reference to any single screen.
        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);

    }
}
