/*
 * Stand-in for the mobile-ads SDK: the initialisation-complete listener.
 */
package v7;

public interface b_2 {
    void a();
}
