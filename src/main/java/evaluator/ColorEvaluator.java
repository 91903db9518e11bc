package evaluator;

/**
 * Interpolates between two values (e.g. ARGB colors) at a fraction from 0 to 1.
 */
public interface ColorEvaluator {
    Object evaluate(float fraction, Object startValue, Object endValue);
}
