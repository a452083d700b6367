/*
 * Opens an Android share chooser limited to the apps allowed by a text rule set. Open splits the
 * rules into lines on BA.AA and parses each tab-separated line into a CompareConfig. It then asks
 * the package manager for every activity handling a plain-text send and keeps those that satisfy
 * at least one rule. Matching activities become explicit send intents carrying the description
 * text: the first seeds the chooser and the rest are added as initial intents. It returns false
 * when no rules parse or matching throws, and true otherwise, even when no app matched and no
 * chooser is shown.
 */
package jp.zalvilio.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import util001.framework.init.BA;

public class ShareSheet {
    private static final boolean DEBUG_MODE = false;

    /**
     * text is the rule set, kTitle titles the chooser and kDescription becomes EXTRA_TEXT of each
     * target.
     */
    private static boolean Open(String kTitle,String kDescription,String kUrl,String text) {
        try {
            List<CompareConfig> compareConfigs = new ArrayList<CompareConfig>();
            if( text!=null && text.length()!=0 ) {
                // Carriage returns are dropped so that no \r is left at the end of a field,
                // whatever line ending the text uses.
                text = text.replace("\r", "");
                String[] configLines = text.split(BA.AA);
                if( configLines!=null && configLines.length!=0 ) {
                    int lineNo = 0;
                    for( String lineStr : configLines ) {
                        lineNo++;
                        try {
                            // Empty lines and lines starting with # are skipped silently as
                            // comments.
                            if( lineStr!=null && lineStr.length()!=0 && lineStr.charAt(0)!='#' ) {
                                String[] lineWords = lineStr.split("\t");
                                // Field 0 is ignored; field 1 is the package substring to match, 2
                                // an excluded package substring, 3 an activity-name substring and
                                // 4 an operation flag. For example, "x\tmail\t\tsend" gives
                                // packageName "mail", kickPackageName "" and activityName "send".
                                // String.split drops trailing empty fields, so "x\tmail\t\t" has
                                // only two. A line with fewer than two fields is logged with its
                                // 1-based number and dropped.
                                if( lineWords!=null && lineWords.length>=2 ) {
                                    CompareConfig compareConfig = new CompareConfig();
                                    compareConfig.packageName = lineWords[1];
                                    compareConfig.kickPackageName = lineWords.length>2 ? lineWords[2] : null;
                                    compareConfig.activityName = lineWords.length>3 ? lineWords[3] : null;
                                    compareConfig.operationActivity = lineWords.length>4 ? lineWords[4] : null;

                                    // Lowercasing here pairs with the lowercased package and
                                    // activity names below, which makes every comparison
                                    // case-insensitive.
                                    compareConfig.packageName = compareConfig.packageName==null ? null : compareConfig.packageName.toLowerCase();
                                    compareConfig.kickPackageName = compareConfig.kickPackageName==null ? null : compareConfig.kickPackageName.toLowerCase();
                                    compareConfig.activityName = compareConfig.activityName==null ? null : compareConfig.activityName.toLowerCase();
                                    compareConfig.operationActivity = compareConfig.operationActivity==null ? null : compareConfig.operationActivity.toLowerCase();

                                    compareConfigs.add(compareConfig);
                                }
                                else {
                                    Log.w("ShareSheet", "Invalid format compare config line[" + lineNo + "]");
                                }
                            }
                        }
                        catch (Exception e) {
                            // A failure on one line is logged, and only that line is lost.
                            String eMessage = e.getMessage();
                            Log.e("ShareSheet(c)", Objects.toString(eMessage));
                        }
                    }

                    if( compareConfigs.size()!=0 ) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
                        List<Intent> targetedShareIntents = new ArrayList<Intent>();
                        // MATCH_ALL asks for every matching activity, not only the default ones.
                        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_ALL);
                        if( !resInfo.isEmpty() ) {
                            for (ResolveInfo info : resInfo) {
                                try {
                                    String packageName = info.activityInfo.packageName;

                                    boolean matchConfig = false;
                                    try {
                                        // Every rule is tried even after one matches; passing any
                                        // single rule is enough.
                                        for( CompareConfig compareConfig : compareConfigs ) {
                                            // パッケージ名チェック
                                            if( !packageName.toLowerCase().contains(compareConfig.packageName) ) continue;

                                            // 除外パッケージ名チェック
                                            if( compareConfig.kickPackageName!=null && compareConfig.kickPackageName.length()>0 && packageName.toLowerCase().contains(compareConfig.kickPackageName) ) continue;

                                            // アクティビティ名チェック
                                            if( compareConfig.activityName!=null && compareConfig.activityName.length()>0 ) {
                                                // When operationActivity starts with '!', the
                                                // activity check is inverted. For example,
                                                // activityName "send" with "!x" rejects
                                                // ".SendActivity", because ".sendactivity" contains
                                                // "send".
                                                boolean isInverse = compareConfig.operationActivity!=null && compareConfig.operationActivity.length()>0 && compareConfig.operationActivity.charAt(0)=='!';
                                                if( isInverse ) {
                                                    // 反転
                                                    if( info.activityInfo.name.toLowerCase().contains(compareConfig.activityName) ) continue;
                                                }
                                                else {
                                                    // 通常
                                                    if( !info.activityInfo.name.toLowerCase().contains(compareConfig.activityName) ) continue;
                                                }
                                            }

                                            // マッチからはずれる条件判定で抜けずここまで来たら合格的な
                                            matchConfig = true;
                                        }
                                    } catch (Exception e) {
                                        Log.w("ShareSheet", "Compare exception:" + e.getMessage());
                                        // A failure while matching ends the whole share with false
                                        // and discards the other activities.
                                        return false;
                                    }

                                    if( matchConfig ) {
                                        Intent targetedShareIntent = new Intent();
                                        // The explicit component pins each intent to the matched
                                        // activity, so the chooser lists exactly these targets.
                                        targetedShareIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                                        targetedShareIntent.setAction(Intent.ACTION_SEND);
                                        targetedShareIntent.setType("text/plain");
                                        targetedShareIntent.setPackage(packageName);
                                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, kDescription);
                                        targetedShareIntents.add(targetedShareIntent);
                                    }
                                } catch (Exception e) {
                                    // A failure building one target skips only that activity.
                                    String eMessage = e.getMessage();
                                    Log.e("ShareSheet(f)", Objects.toString(eMessage));
                                }
                            }

                            if (!targetedShareIntents.isEmpty()) {
                                // createChooser takes one base intent, so the first target becomes
                                // it and the rest go in EXTRA_INITIAL_INTENTS; with one match that
                                // array is empty.
                                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), kTitle);
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                                UnityPlayer.currentActivity.startActivity(chooserIntent);
                            }
                        }

                        return true;
                    }
                    else {
                        Log.w("ShareSheet","Empty parsed compare config.");
                        return false;
                    }
                }
                else {
                    Log.w("ShareSheet","Empty compare config.");
                    return false;
                }
            }
            else {
                Log.w("ShareSheet","NotFound compare config.");
                return false;
            }
        }
        catch( Exception e ) {
            Log.e("ShareSheet",Objects.toString(e.getMessage()));
            return false;
        }
    }
}
