/*
 * Stand-in for the native-ads template module (NativeTemplateStyle, built with defaults). It
 * carries nothing.
 */
package t5;

public class a_2 {
}
