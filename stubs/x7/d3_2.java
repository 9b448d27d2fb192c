/*
 * Stand-in for the mobile-ads SDK: the no-op ad loader used when building the real one fails.
 */
package x7;

public class d3_2 {
}
