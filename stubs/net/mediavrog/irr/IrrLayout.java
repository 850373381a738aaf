/*
 * Stand-in for the rest of the in-app rate-request library (net.mediavrog.irr, with its rule engine
 * net.mediavrog.ruli), of which the first commit holds two files (src/main/java/net/mediavrog/irr);
 * no package registry reachable here serves it. The counting is real: it lives in
 * SharedPreferences and is read back through PreferenceValue.
 */
package net.mediavrog.irr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.mediavrog.ruli.RuleEngine;

/** The layout of the rate request, with the engine that decides whether it shows. */
public class IrrLayout extends FrameLayout {
    private RuleEngine ruleEngine;
    private OnToggleVisibilityListener onToggleVisibilityListener;

    public IrrLayout(Context context) {
        super(context);
    }

    public IrrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRuleEngine(RuleEngine ruleEngine) {
        this.ruleEngine = ruleEngine;
    }

    /** The engine set last, or null when none is set. */
    public RuleEngine getRuleEngine() {
        return ruleEngine;
    }

    public void setOnToggleVisibilityListener(OnToggleVisibilityListener listener) {
        this.onToggleVisibilityListener = listener;
    }

    public interface OnToggleVisibilityListener {
        void onShow(IrrLayout irrLayout);

        void onHide(IrrLayout irrLayout);
    }
}
