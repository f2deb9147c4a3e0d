/*
 * Callback that SCAdapter uses to hand a tapped entry's url to its host.
 */
package welravia.editor.photocallerscreen.SplashExit.moreapps;

public interface SCItemClickListener {
    public void onSCItemClick(String url);
}
