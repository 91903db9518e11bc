package service;

/** The app's service helper; so far only its log tag is registered (AppThLogRegister). */
public final class ServiceHelper {
    private ServiceHelper() {
    }
}
