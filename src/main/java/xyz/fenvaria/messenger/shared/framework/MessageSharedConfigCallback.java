package xyz.fenvaria.messenger.shared.framework;

/**
 * What the shared messenger library asks of the app.
 */
public interface MessageSharedConfigCallback {
    Class<?> getMainPageClass();

    String getApplicationId();

    boolean isApplyTopBarWithPrimaryColor();

    boolean defaultToolbarColorEnable();
}
