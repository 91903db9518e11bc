package swipe;

/** An item of a list whose rows can be dragged to another place. */
public interface SwipeItem {
}
