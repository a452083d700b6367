/*
 * Declares one static native int-to-int method, whose body is supplied outside Java through JNI.
 */
package com.lannevel.imageandvideopicker;

public class AndroidPickerActivitya
{
   public static native int a(int width);
}
