/*
 * Holds the revenue data of one ad impression as public fields that the reporting code fills in
 * and reads directly; toString gives a one-line summary for logs.
 */
package admodel;

import com.velvotra.core.model.AdType;

/**
 * Impression-level revenue (ILRD) of one shown ad, as the mediation reports it.
 */
public class AdReport {
    public String mediation;
    public String source;
    public String impressionId;
    public String countryCode;
    public String networkName;
    public String adUnitId;
    public String networkPlacement;
    public AdType adType;
    public String extraInfo;
    public String currency;
    public double revenue;
    public String revenuePrecision;
    public String scene;

    @Override
    public String toString() {
        // Leaves out impressionId, countryCode, networkPlacement and extraInfo, and prints revenue
        // followed by its currency code, for example 0.0012 USD.
        return "AdReport{mediation='" + mediation + "', source='" + source + "', networkName='" + networkName
                + "', adUnitId='" + adUnitId + "', adType=" + adType + ", revenue=" + revenue + " " + currency
                + ", precision='" + revenuePrecision + "', scene='" + scene + "'}";
    }
}
