/*
 * Maps animation progress through the "accelerate" easing curve and otherwise acts as an identity
 * double operator. Chaining with other operators is handed to FailableDoubleOperators helpers that
 * receive this instance. The class has no fields, so its two shared instances behave identically.
 */
package app.media4;

import functions.FailableDoubleOperators;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

public final class DoubleUnaryEasing implements Interpolator, FailableDoubleUnaryOperator {
    public static final DoubleUnaryEasing IDENTITY_A = new DoubleUnaryEasing();
    public static final DoubleUnaryEasing IDENTITY_B = new DoubleUnaryEasing();

    @Override
    public float getInterpolation(float input){
        // The curve is looked up by name on every call, and its double result is narrowed back to
        // float.
        return (float) Easing.getInterpolator("accelerate").get(input);
    }
    @Override
    public FailableDoubleUnaryOperator andThen(FailableDoubleUnaryOperator after){
        // This instance runs first and `after` receives its output; because applyAsDouble returns
        // its input, `after` sees the original value.
        return FailableDoubleOperators.andThen(this, after);
    }

    @Override
    public double applyAsDouble(double input){
        int value = FailableDoubleOperators.VALUE;
        // Identity mapping: 0.5 returns 0.5 and NaN returns NaN, with no range check.
        return input;
    }

    @Override
    public FailableDoubleUnaryOperator compose(FailableDoubleUnaryOperator before){
        return FailableDoubleOperators.compose(this, before);
    }
}
