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
}
