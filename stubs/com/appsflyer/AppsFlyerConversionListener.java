// Stand-in for the attribution SDK's conversion listener: only the members that this project calls.
package com.appsflyer;

import java.util.Map;

/**
 * Only the two open-attribution callbacks are declared; the SDK's listener also declares
 * conversion-data callbacks, which listeners written against this stub never implement.
 */
public interface AppsFlyerConversionListener {
    void onAppOpenAttribution(Map<String, String> attribution);

    void onAttributionFailure(String error);
}
