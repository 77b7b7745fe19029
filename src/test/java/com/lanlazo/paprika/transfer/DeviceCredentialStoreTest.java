/*
 * Checks that a device id and password set through one DeviceCredentialStore are read back by a
 * second store built on the same application context, so the values outlive the instance that
 * wrote them.
 */
package com.lanlazo.paprika.transfer;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceCredentialStoreTest {
    @Test
    public void registeredDeviceIsKeptForTheNextStore() {
        Context context = RuntimeEnvironment.getApplication();
        new DeviceCredentialStore(context).setDevice("device-1", "secret");

        DeviceCredentialStore reloaded = new DeviceCredentialStore(context);
        assertEquals("device-1", reloaded.getDeviceId());
        assertEquals("secret", reloaded.getDevicePassword());
    }
}
