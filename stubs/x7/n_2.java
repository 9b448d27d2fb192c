/*
 * Stand-in for the mobile-ads SDK: the client-API factory that the ad-loader builder is made with.
 * It carries nothing.
 */
package x7;

public class n_2 {
}
