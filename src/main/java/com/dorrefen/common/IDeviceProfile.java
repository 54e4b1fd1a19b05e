/*
 * Declares the enums that classify a device's screen type and memory level.
 */
package com.dorrefen.common;

public interface IDeviceProfile {

    enum ScreenSpec {WATCH ,MOBILE, TABLET}

    enum MemorySpec {NO_MEMORY, CRITICAL_LOW, LOW, NORMAL}
}
