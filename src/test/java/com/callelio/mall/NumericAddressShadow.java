package com.callelio.mall;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;

/**
 * Android's numeric-address check (InetAddresses.isNumericAddress) answers for literals only;
 * Robolectric's own stand-in resolves the name, so every resolvable host counted as an IP (the OSS
 * SDK then refuses its https endpoint). Registered in robolectric.properties.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class NumericAddressShadow {
    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !(address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.matches("[0-9a-fA-F:.%]*:[0-9a-fA-F:.%]*"))) return null;
        try {
            return InetAddress.getByName(address);
        } catch (Exception e) {
            return null;
        }
    }
}
