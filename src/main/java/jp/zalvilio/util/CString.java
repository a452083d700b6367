/*
 * LoadCpErrorLog returns an empty string on every call.
 */
package jp.zalvilio.util;

public class CString {
    private static String CP_ERROR_LOG_NAME = "/__6dba__.log";

    public static String LoadCpErrorLog() {
        return "";
    }
}
