/*
 * Stand-in for the video-trimmer library's trim options (served by no registry here), written from
 * the app's callers: they only set trimType and hand the options, as JSON, to the trimming screen
 * (com.gowtham.library.ui.ActVideoTrimmer).
 */
package trimmer;

public class TrimOptions {
    /** How the range is chosen: 1 lets the user pick any start and end (the kind the app asks for). */
    public int trimType;
}
