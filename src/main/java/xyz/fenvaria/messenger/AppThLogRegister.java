/*
 * Binds five classes to fixed tag strings in LogTagRegistry when register() is called. Each class
 * is passed as a literal, so the binding follows the class through a rename or move while its
 * string stays as written.
 */
package xyz.fenvaria.messenger;

import log.LogTagRegistry;

import service.ServiceController;
import service.ServiceHelper;

import storage.StorageController;

import xyz.fenvaria.messenger.activity.VerifySecurityQuestionActivity;
import xyz.fenvaria.messenger.utils.BannerAdHelper;

public final class AppThLogRegister {

    public static void register() {
        LogTagRegistry.register(ServiceController.class, "371D0028360413091C0A263E0918021D390D3A103E08030B012D");
        LogTagRegistry.register(ServiceHelper.class, "371D0028360413091C0A263E0918021D2E003E1702021D");
        LogTagRegistry.register(StorageController.class, "330000083D06042A0E0105380204");
        LogTagRegistry.register(BannerAdHelper.class, "250E010A3A153703270A082F0204");
        LogTagRegistry.register(VerifySecurityQuestionActivity.class, "310A1D0D391E25020C1A1636130F361A0A172B0E19092E0C1036111F1316");
    }
}
