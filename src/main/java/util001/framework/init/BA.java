package util001.framework.init;

import android.content.Intent;

/**
 * String constants shared by the Unity activity and the share sheet.
 */
public class BA {
    /** Line separator: splits share rules and joins buffered deep links. */
    public static final String AA = "\n";
    /** Action of an opened link. */
    public static final String VA = Intent.ACTION_VIEW;
    /** MIME type of images asked from the picker. */
    public static final String kA = "image/*";
    /** Stem of the copied picked image's file name; the extension follows. */
    public static final String SA = "picked_image.";
    /** Unity method that receives the picked image's path. */
    public static final String QA = "OnImagePicked";
    /** Unity game object that receives permission answers. */
    public static final String GA = "PermissionManager";
    /** Permission granted. */
    public static final String NA = "OnPermissionGranted";
    /** Permission denied; the rationale may still be shown. */
    public static final String OA = "OnPermissionDenied";
    /** Permission denied with the rationale suppressed. */
    public static final String PA = "OnPermissionDeniedAndDontAskAgain";
    /** Log tag. */
    public static final String RA = "UnityOverrideActivity";
    /** Prefix of onResume's error log. */
    public static final String rA = "onResume failed: ";
}
