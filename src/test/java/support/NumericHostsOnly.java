package support;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * On a phone, libcore's numeric-address check (behind android.net.InetAddresses.isNumericAddress) accepts
 * only literal addresses; Robolectric's shadow resolves host names as well, so the OSS SDK takes the
 * "localhost" endpoint for an IP. Use with {@code @Config(shadows = NumericHostsOnly.class)}.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class NumericHostsOnly {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !address.matches("[0-9.]+|\\[?[0-9a-fA-F:.]*:[0-9a-fA-F:.]*]?")) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
