/*
 * Single-method interface, so a lambda can implement it; the argument arrives as Object and must
 * be cast to Integer before use.
 */
package callback;

/**
 * One-argument callback of the vertical seek bar (com.example.seebarcustom.VerticalSeekBar), in
 * the shape of a Kotlin (Int) -> Unit function: the bar passes the progress as an Integer for its
 * progress-change, press and release events. The return value is ignored, so callers return null.
 */
public interface ProgressChangeListener {
    Object invoke(Object value);
}
