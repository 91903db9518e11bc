/*
 * Checks that after application start the log tag registry holds exactly five classes as its keys,
 * and that the storage controller maps to one fixed tag string, so registering or dropping any
 * class breaks the test.
 */
package xyz.fenvaria.messenger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import log.LogTagRegistry;
import service.ServiceController;
import service.ServiceHelper;
import storage.StorageController;
import xyz.fenvaria.messenger.activity.VerifySecurityQuestionActivity;
import xyz.fenvaria.messenger.utils.BannerAdHelper;

public class AppThLogRegisterTest extends AppTestCase {

    @Test
    public void applicationStartRegistersTheTagsAsGiven() {
        // Comparing as sets ignores order but still fails on any extra or missing class.
        assertEquals(new HashSet<>(Arrays.asList(ServiceController.class, ServiceHelper.class, StorageController.class,
                BannerAdHelper.class, VerifySecurityQuestionActivity.class)), LogTagRegistry.TAGS.keySet());
        assertEquals("330000083D06042A0E0105380204", LogTagRegistry.TAGS.get(StorageController.class));
    }
}
