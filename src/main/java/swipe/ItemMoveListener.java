package swipe;

/** Told when a dragged row has been dropped: the two rows that swapped and the new position. */
public interface ItemMoveListener {
    void onItemMoved(SwipeItem first, SwipeItem second, int position);
}
