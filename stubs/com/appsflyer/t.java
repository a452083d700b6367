// Stand-in for the attribution SDK's callback holder: only the interface that AppsFlyerLib$1
// implements. Success and failure of a deep-link lookup.
package com.appsflyer;

import java.util.Map;

public class t {
    public interface c {
        void ˊ(Map<String, String> map);

        void ˏ(String error);
    }
}
