/*
 * Maps alliance permission bit flags to one icon and one name resource, choosing the
 * highest-ranked flag set in a combined mask. Each constant holds a single bit. hasPermission
 * tests a mask against that bit, and the two static lookups walk the constants in a fixed rank
 * order using it.
 */
package com.dorrefen.bk.util;

import com.dorrefen.bk.R;

public enum AlliancePermission {
	PERMISSION_INVITE_PLAYER(0x01),
	PERMISSION_MASS_MAIL(0x08),
	PERMISSION_MODERATE_FORUM(0x04),
	PERMISSION_DIPLOMATIC_RELATIONS(0x10),
	PERMISSION_DISMISS_PLAYER(0x02),
	PERMISSION_CHANGE_PERMISSION(0x20),
	PERMISSION_DISBAND_ALLIANCE(0x40);

	public final int value;

	private AlliancePermission(final int pValue) {
		value = pValue;
	}

	/**
	 * The rank order here is not bit order: DISMISS_PLAYER (0x02) outranks DIPLOMATIC_RELATIONS
	 * (0x10), MODERATE_FORUM (0x04) and MASS_MAIL (0x08), so a mask of 0x0A yields permission02.
	 * Keep this chain in step with getPermissionName.
	 */
	public static int getPermissionIcon(final int permission) {
		// Return the highest permission
		if (PERMISSION_DISBAND_ALLIANCE.hasPermission(permission)) {
			return R.drawable.permission64;
		} else if (PERMISSION_CHANGE_PERMISSION.hasPermission(permission)) {
			return R.drawable.permission32;
		} else if (PERMISSION_DISMISS_PLAYER.hasPermission(permission)) {
			return R.drawable.permission02;
		} else if (PERMISSION_DIPLOMATIC_RELATIONS.hasPermission(permission)) {
			return R.drawable.permission16;
		} else if (PERMISSION_MODERATE_FORUM.hasPermission(permission)) {
			return R.drawable.permission04;
		} else if (PERMISSION_MASS_MAIL.hasPermission(permission)) {
			return R.drawable.permission08;
		} else if (PERMISSION_INVITE_PLAYER.hasPermission(permission)) {
			return R.drawable.permission01;
		}
		// Reached only when none of the seven bits is set, for example with a mask of 0.
		return R.drawable.permission0;
	}

	/**
	 * A mask of -1 grants every flag; otherwise this constant's bit must be set in the mask.
	 */
	public boolean hasPermission(final int permission) {
		return permission == -1 || (permission & this.value) > 0;
	}

	public static int getPermissionName(final int permission) {
		if (PERMISSION_DISBAND_ALLIANCE.hasPermission(permission)) {
			return R.string.disband_alliance;
		} else if (PERMISSION_CHANGE_PERMISSION.hasPermission(permission)) {
			return R.string.change_permission;
		} else if (PERMISSION_DISMISS_PLAYER.hasPermission(permission)) {
			return R.string.dismiss_player;
		} else if (PERMISSION_DIPLOMATIC_RELATIONS.hasPermission(permission)) {
			return R.string.diplomacy;
		} else if (PERMISSION_MODERATE_FORUM.hasPermission(permission)) {
			return R.string.moderate_forum;
		} else if (PERMISSION_MASS_MAIL.hasPermission(permission)) {
			return R.string.mass_mail;
		} else if (PERMISSION_INVITE_PLAYER.hasPermission(permission)) {
			return R.string.invite_player;
		}
		return R.string.no_permissions;
	}

}
