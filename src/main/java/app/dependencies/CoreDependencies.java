/*
 * Holds the three core SDK objects (data collector, request-info provider and SDK configuration)
 * as one immutable bundle, so they can be handed around together. The constructor rejects a null
 * for any of them, so readers of the public fields never need null checks.
 */
package app.dependencies;

import com.smaato.sdk.core.SdkConfiguration;
import com.smaato.sdk.core.ad.RequestInfoProvider;
import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.util.Objects;

public final class CoreDependencies {

    public final DataCollector dataCollector;
    public final SdkConfiguration sdkConfiguration;
    public final RequestInfoProvider requestInfoProvider;

    /**
     * The parameter order differs from the field order, so callers must pass the request-info
     * provider second and the configuration third.
     */
    public CoreDependencies(DataCollector dataCollector, RequestInfoProvider requestInfoProvider, SdkConfiguration sdkConfiguration) {
        this.dataCollector = Objects.requireNonNull(dataCollector);
        this.requestInfoProvider = Objects.requireNonNull(requestInfoProvider);
        this.sdkConfiguration = Objects.requireNonNull(sdkConfiguration);
    }
}
