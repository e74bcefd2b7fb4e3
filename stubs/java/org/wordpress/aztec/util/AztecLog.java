// Stands in for Aztec (org.wordpress.aztec, the AztecEditor-Android fork the app was built on, not served by the registry); written from the app's callers.
package org.wordpress.aztec.util;

import androidx.annotation.NonNull;

/**
 * Where the editor reports what went wrong while parsing or loading media.
 */
public class AztecLog {

    private AztecLog() {
    }

    public interface ExternalLogger {
        void log(@NonNull String message);

        void logException(@NonNull Throwable throwable, @NonNull String message);
    }
}
