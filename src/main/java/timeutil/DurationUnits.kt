package timeutil

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

/**
 * Converts amounts between duration units.
 */
object DurationUnits {
    /**
     * Exact up to Double precision. Example: 1.5 hours in minutes is 90.0.
     */
    @JvmStatic
    fun convertDurationUnitDouble(value: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
        val sourceInTargets = targetUnit.toTimeUnit().convert(1, sourceUnit.toTimeUnit())
        if (sourceInTargets > 0) {
            return value * sourceInTargets
        }
        val targetInSources = sourceUnit.toTimeUnit().convert(1, targetUnit.toTimeUnit())
        return value / targetInSources
    }

    /**
     * For values the caller knows to fit the target unit. Conversion to a larger unit truncates.
     */
    @JvmStatic
    fun convertDurationUnitUnchecked(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
        return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
    }

    /**
     * A result beyond the Long range becomes Long.MAX_VALUE or Long.MIN_VALUE.
     */
    @JvmStatic
    fun convertDurationUnitSaturating(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
        return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
    }
}
