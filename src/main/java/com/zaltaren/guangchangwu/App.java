package com.zaltaren.guangchangwu;

import android.app.Application;
import android.content.Context;

import com.zaltaren.guangchangwu.thirdparty.umeng.SdkManager;
import com.zaltaren.guangchangwu.ui.util.ImageLoaderHelper;

/**
 * The application: holds the app-wide context and starts the image loader and the SDKs.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.init(this);
        ImageLoaderHelper.init(this);
        SdkManager.init(this);
    }
}
