// Stand-in for the MSA OAID SDK's IdSupplier (device identifier SDK): the device ids and their status.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    boolean isSupportRequestOAIDPermission();
}
