package state;

/** Told about state changes of the component it is registered with. */
public interface StateListener {
}
