/*
 * Rx Consumer that ignores its input. Each call measures whether the soft keyboard is showing for
 * rootView, compares the result with the static KeyboardHandler.keyboardVisible, and only on a
 * change stores the new value and passes it to listener. The last state is static, so every
 * instance shares it. Once one instance records a change, the others see no change and do not
 * report it again. On Marshmallow and above the measurement comes from IME window insets; on older
 * versions it uses a height heuristic.
 */
package app.feed.actions2;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.presenters.utils.OsUtil;
import com.syrino.android.ui.utils.KeyboardHandler;

import io.reactivex.functions.Consumer;

/**
 * Notifies a listener when the keyboard visibility state changes.
 */
public final class KeyboardVisibilityListener implements Consumer {

    private final View rootView;
    private final MNConsumer listener;

    public KeyboardVisibilityListener(View rootView, MNConsumer listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    @Override
    public void accept(Object o) {
        View activityRootView = rootView;
        MNConsumer keyboardListener = listener;
        if (OsUtil.isMarshmallowOrAbove()) {
            // The root insets are null while the view is detached, and the next line then throws
            // NullPointerException.
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activityRootView);
            boolean visible = insets.isVisible(WindowInsetsCompat.Type.ime());
            if (visible != KeyboardHandler.keyboardVisible) {
                KeyboardHandler.keyboardVisible = visible;
                keyboardListener.accept(visible);
            }
        } else {
            // Older versions: treat a large gap between root and view height as the keyboard
            int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
            // The gap is in raw pixels, not dp. Example: a root of 2000 px and a view of 1500 px
            // give a 500 px gap, read as visible; a 200 px gap reads as hidden.
            boolean isVisible  = heightDiff > 300;
            boolean wasVisible = KeyboardHandler.keyboardVisible;
            // Only changes notify, so repeated calls with an unchanged state send nothing.
            if (isVisible && !wasVisible) {
                KeyboardHandler.keyboardVisible = true;
                keyboardListener.accept(true);
            } else if (!isVisible && wasVisible) {
                KeyboardHandler.keyboardVisible = false;
                keyboardListener.accept(false);
            }
        }
    }
}
