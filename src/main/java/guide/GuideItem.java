package guide;

/** One entry of a permission guide. */
public interface GuideItem {
}
