/*
 * Bundles the date-formatting helper with an optional VAST scenario and universal ad id. Only
 * dateFormatUtils is checked for null; the other two may be null, so readers must handle their
 * absence.
 */
package app.dependencies;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.utils.DateFormatUtils;
import com.smaato.sdk.video.vast.model.UniversalAdId;
import com.smaato.sdk.video.vast.model.VastScenario;

public final class VastContext {

    public final DateFormatUtils dateFormatUtils;
    public final VastScenario vastScenario;
    public final UniversalAdId universalAdId;

    public VastContext(DateFormatUtils dateFormatUtils, VastScenario vastScenario, UniversalAdId universalAdId) {
        this.dateFormatUtils = Objects.requireNonNull(dateFormatUtils);
        // Deliberately unchecked: vastScenario and universalAdId are stored as given, including
        // null.
        this.vastScenario = vastScenario;
        this.universalAdId = universalAdId;
    }
}
