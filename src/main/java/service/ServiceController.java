package service;

/** The app's service controller; so far only its log tag is registered (AppThLogRegister). */
public final class ServiceController {
    private ServiceController() {
    }
}
