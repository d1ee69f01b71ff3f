/* Stand-in for appcompat-v7's ActionBar (not served on Maven Central): the activity's action bar, shown and hidden
 * through the framework's one (JiaoZi's player hides it in full screen). */
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setShowHideAnimationEnabled(boolean enabled) {
        bar.setShowHideAnimationEnabled(enabled);
    }

    public void show() {
        bar.show();
    }

    public void hide() {
        bar.hide();
    }
}
