package delegates;

/**
 * Where a native ad is drawn: the layout to inflate and the ids of its asset views. An id of 0
 * means the layout has no such view.
 */
public class NativeAdViewConfig {
    public final int layoutId;
    public final int mediaViewContainerId;
    public final int iconId;
    public final int titleId;
    public final int bodyId;
    public final int optionsId;
    public final int ctaId;

    public NativeAdViewConfig(int layoutId, int mediaViewContainerId, int iconId, int titleId, int bodyId,
                              int optionsId, int ctaId, Integer unused) {
        // Every caller passes null as the last argument; it is not kept.
        this.layoutId = layoutId;
        this.mediaViewContainerId = mediaViewContainerId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.bodyId = bodyId;
        this.optionsId = optionsId;
        this.ctaId = ctaId;
    }
}
