/*
 * Maps integer modifier codes to enum constants, each paired with an icon drawable id, and
 * resolves codes back to constants through a static lookup built once when the class loads. Two
 * code ranges sit side by side, 1000–1009 and 1–6, and several constants share the same icon.
 */
package com.dorrefen.bk.util;

import android.util.SparseArray;

import com.dorrefen.bk.R;

public enum ModifierType {
    UNIT_OFFENSE(1000, R.drawable.modifier_icon_4),
    UNIT_DEFENSE(1001, R.drawable.transit_defense),
    RESOURCE_PRODUCTION(1002, R.drawable.modifier_icon_3),
    INFANTRY_OFFENSE(1003, R.drawable.modifier_icon_4),
    ARTILLERY_OFFENSE(1004, R.drawable.modifier_icon_4),
    CAVALRY_OFFENSE(1005, R.drawable.modifier_icon_4),
    INFANTRY_DEFENSE(1006, R.drawable.transit_defense),
    ARTILLERY_DEFENSE(1007, R.drawable.transit_defense),
    CAVALRY_DEFENSE(1008, R.drawable.transit_defense),
    MOVEMENT_SPEED(1009, R.drawable.modifier_icon_6),
    MODIFIER_BUILDSPEED(1, R.drawable.modifier_icon_1),
    MODIFIER_RESOURCE_PRODUCTION(3, R.drawable.modifier_icon_3),
    MODIFIER_BATTLE_OFFENSE(4, R.drawable.modifier_icon_4),
    MODIFIER_BATTLE_DEFENSE(5, R.drawable.modifier_icon_5),
    MODIFIER_MOVEMENT_SPEED(6, R.drawable.modifier_icon_6),
    ;

    /**
     * Keyed by value, so codes must stay unique; a duplicate would overwrite the constant stored
     * earlier.
     */
    private static final SparseArray<ModifierType> byValue;
    static {
        byValue = new SparseArray<ModifierType>();
        for (ModifierType mod : ModifierType.values()) {
            byValue.put(mod.value, mod);
        }
    }

    public final int value;
    public final int iconId;

    private ModifierType(int value, int iconId) {
        this.value = value;
        this.iconId = iconId;
    }

    /**
     * Returns null for a code with no constant, such as 2.
     */
    public static ModifierType fromValue(int value) {
        return byValue.get(value);
    }
}
