package listeners;

/**
 * Told when the consent (UMP) flow has completed.
 */
public interface UmpCompleteListener {
    void onUmpComplete();
}
