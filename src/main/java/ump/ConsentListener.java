package ump;

/**
 * A listener of the consent flow that is bound to an activity. It declares nothing of its own: the
 * consent-info dispatchers read its activity.
 */
public interface ConsentListener {
}
