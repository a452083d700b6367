/*
 * Sets up error reporting for the application: after the base class's setup, it installs the
 * notification hook and starts ErrReport, logging each step. An exception there is logged instead
 * of stopping application startup.
 */
package jp.zalvilio.renderer;

import android.content.Context;
import android.util.Log;

import jp.zalvilio.teppen.EntryApplication;

import util001.notification.ErrReport;
import util001.notification.ErrReportExtend.NotifyErrorSilently;

public class ERenderer extends EntryApplication {
    @Override
    public void afterLoad() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base attachBaseContext sets mContext, runs load.entry() and calls afterLoad() before
        // the error setup below runs.
        super.attachBaseContext(base);
        try {
            Log.i("ERenderer", "Begin Init.");

            NotifyErrorSilently.setupCustomNotification(base);

            Log.i("ERenderer", "Before ErrReport.start");
            ErrReport.start(this);

            Log.i("ERenderer", "Init Finished.");
        }catch (Exception e) {
            try {
                Log.i("ERenderer", String.valueOf(e));
                e.printStackTrace();
            }catch (Exception d) {

            }
        }
    }
}
