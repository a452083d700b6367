/*
 * Holds a custom permission name as a compile-time string constant inside a nested class.
 */
package jp.zalvilio.teppen;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE= "jp.zalvilio.teppen.permission.C2D_MESSAGE";
  }
}
