/*
 * Groups the date-formatting and random helpers into one immutable object; the constructor rejects
 * a null for either, so both fields are always set.
 */
package app.dependencies;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.utils.DateFormatUtils;
import com.smaato.sdk.video.utils.RandomUtils;

public final class VideoUtils {

    public final RandomUtils randomUtils;
    public final DateFormatUtils dateFormatUtils;

    public VideoUtils(DateFormatUtils dateFormatUtils, RandomUtils randomUtils) {
        this.dateFormatUtils = Objects.requireNonNull(dateFormatUtils);
        this.randomUtils = Objects.requireNonNull(randomUtils);
    }
}
