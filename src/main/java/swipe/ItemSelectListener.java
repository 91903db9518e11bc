package swipe;

/** Told when a row of a selectable list is picked. */
public interface ItemSelectListener {
    void onContactSelected(SelectedItem item, int position);
}
