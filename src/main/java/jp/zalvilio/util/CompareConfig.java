/*
 * Holds one parsed rule line that ShareSheet matches against share-target packages and activities.
 */
package jp.zalvilio.util;

public class CompareConfig {
    public String packageName;
    public String kickPackageName;
    public String activityName;
    public String operationActivity;
}
