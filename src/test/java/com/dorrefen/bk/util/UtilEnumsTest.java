/*
 * Checks under Robolectric how AlliancePermission turns a permission bit mask into the icon and
 * name of the permission it ranks highest, how a single permission tests its own bit, and how
 * ModifierType finds a member by its numeric value.
 */
package com.dorrefen.bk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrefen.bk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilEnumsTest {

	@Test
	public void highestPermissionGivesIconAndName() {
		// dismiss (0x02) is checked before diplomacy (0x10)
		assertEquals(R.drawable.permission02, AlliancePermission.getPermissionIcon(0x12));
		assertEquals(R.string.dismiss_player, AlliancePermission.getPermissionName(0x12));
		// 0x09 sets bits 0x08 and 0x01, and the expected mass-mail results show that 0x08 wins
		// over 0x01.
		assertEquals(R.drawable.permission08, AlliancePermission.getPermissionIcon(0x09));
		assertEquals(R.string.mass_mail, AlliancePermission.getPermissionName(0x09));
		// -1 has every bit set, so the disband-alliance entry is expected to win over all the
		// others.
		assertEquals(R.drawable.permission64, AlliancePermission.getPermissionIcon(-1));
		assertEquals(R.string.disband_alliance, AlliancePermission.getPermissionName(-1));
		// 0 has no bit set and should give the no-permissions icon and name.
		assertEquals(R.drawable.permission0, AlliancePermission.getPermissionIcon(0));
		assertEquals(R.string.no_permissions, AlliancePermission.getPermissionName(0));
	}

	@Test
	public void hasPermissionTestsItsBit() {
		// 0x12 is 0x10 | 0x02, so the 0x10 permission holds and mass mail does not, while -1 holds
		// every bit.
		assertTrue(AlliancePermission.PERMISSION_DIPLOMATIC_RELATIONS.hasPermission(0x12));
		assertFalse(AlliancePermission.PERMISSION_MASS_MAIL.hasPermission(0x12));
		assertTrue(AlliancePermission.PERMISSION_MASS_MAIL.hasPermission(-1));
	}

	@Test
	public void modifierTypeFromValue() {
		assertEquals(ModifierType.CAVALRY_DEFENSE, ModifierType.fromValue(1008));
		assertEquals(R.drawable.transit_defense, ModifierType.fromValue(1008).iconId);
		// A value that matches no member gives null rather than throwing.
		assertNull(ModifierType.fromValue(2));
	}
}
