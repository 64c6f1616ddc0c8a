/*
 * Contract for creating a KeyHolder from a ConfigFlag2; it may fail with GeneralSecurityException.
 */
package app.ads4;

import java.security.GeneralSecurityException;

public interface KeyFactory {
    KeyHolder createKey(ConfigFlag2 flag) throws GeneralSecurityException;
}
