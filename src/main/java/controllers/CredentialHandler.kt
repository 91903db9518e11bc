package controllers

/**
 * Base of the credential controllers, typed by the request the app makes (T1), the form the
 * credential provider takes it in (T2), the provider's answer (T3), the response handed back (T4)
 * and the error (E).
 */
abstract class CredentialHandler<T1, T2, T3, T4, E : Throwable>
