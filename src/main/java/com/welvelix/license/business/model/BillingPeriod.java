package com.welvelix.license.business.model;

/**
 * A billing period: a number of days, weeks, months or years.
 */
public class BillingPeriod {
    public enum PeriodType {
        DAY,
        WEEK,
        MONTH,
        YEAR
    }

    private final PeriodType periodType;
    private final int value;

    public BillingPeriod(PeriodType periodType, int value) {
        this.periodType = periodType;
        this.value = value;
    }

    public PeriodType getPeriodType() {
        return periodType;
    }

    public int getValue() {
        return value;
    }

    /** The length in days, a month counted as 30 days and a year as 365. */
    public int getDays() {
        switch (periodType) {
            case WEEK:
                return value * 7;
            case MONTH:
                return value * 30;
            case YEAR:
                return value * 365;
            default:
                return value;
        }
    }

    /**
     * Reads an ISO 8601 period with one unit, such as "P1Y", "P1M", "P1W" or "P3D"; null for any
     * other text.
     */
    public static BillingPeriod parse(String isoPeriod) {
        if (isoPeriod == null || isoPeriod.length() < 3 || isoPeriod.charAt(0) != 'P') {
            return null;
        }
        PeriodType type;
        switch (isoPeriod.charAt(isoPeriod.length() - 1)) {
            case 'D':
                type = PeriodType.DAY;
                break;
            case 'W':
                type = PeriodType.WEEK;
                break;
            case 'M':
                type = PeriodType.MONTH;
                break;
            case 'Y':
                type = PeriodType.YEAR;
                break;
            default:
                return null;
        }
        try {
            return new BillingPeriod(type, Integer.parseInt(isoPeriod.substring(1, isoPeriod.length() - 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
