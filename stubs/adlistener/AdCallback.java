/*
 * Stand-in for the ad helper's initialisation callback (the mobile-ads SDK's
 * OnInitializationCompleteListener as the setup screen calls it).
 */
package adlistener;

public interface AdCallback {
    void onComplete();
}
