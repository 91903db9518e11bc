package swipe;

/** An item of a list whose rows can be selected. */
public interface SelectedItem {
}
