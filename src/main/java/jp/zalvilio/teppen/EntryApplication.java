/*
 * As soon as its context is attached, the application publishes itself in a static field, runs
 * load.entry() and then calls the afterLoad hook that subclasses override.
 */
package jp.zalvilio.teppen;

import android.app.Application;
import android.content.Context;

import util001.framework.load;

public class EntryApplication extends Application {

    public static Context mContext;

    public void afterLoad(){

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mContext = this;

        load.entry();

        afterLoad();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
