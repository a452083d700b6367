/*
 * entry() has an empty body, so calling it changes no state.
 */
package util001.framework;

/**
 * The framework's start step. EntryApplication calls it once mContext is set; nothing in these
 * sources asks more of it.
 */
public class load {
    public static void entry() {
    }
}
