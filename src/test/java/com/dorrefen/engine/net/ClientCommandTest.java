/*
 * Checks how ClientCommand reads message, isLocalized and action from a plist NSDictionary.
 * Missing keys should give null, false and 0, and populate should leave a command as it is when
 * handed something other than a dictionary. The Builder should hand out its command only once.
 */
package com.dorrefen.engine.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;

import org.junit.Test;

public class ClientCommandTest {

	@Test
	public void readFromAPlistDictionary() {
		NSDictionary dict = new NSDictionary();
		dict.put("message", "server_maintenance");
		dict.put("isLocalized", true);
		// Action 5 is binary 101, so the flags for bits 1 and 4 are expected to be set and those
		// for bits 2 and 8 to be clear.
		dict.put("action", 5);
		ClientCommand command = ClientCommand.fromDictionary(dict);
		assertEquals("server_maintenance", command.message);
		assertTrue(command.isLocalized);
		assertTrue(command.isAction1());
		assertFalse(command.isAction2());
		assertTrue(command.isAction4());
		assertFalse(command.isAction8());
	}

	@Test
	public void missingKeysGiveDefaultsAndANonDictionaryChangesNothing() {
		ClientCommand command = ClientCommand.fromDictionary(new NSDictionary());
		assertNull(command.message);
		assertFalse(command.isLocalized);
		assertEquals(0, command.action);

		command.message = "kept";
		command.action = 8;
		ClientCommand.populate(command, new NSString("not a dictionary"));
		assertEquals("kept", command.message);
		assertTrue(command.isAction8());
	}

	@Test
	public void builderMakesOneCommand() {
		ClientCommand.Builder builder = ClientCommand.Builder.create().withMessage("hello");
		assertEquals("hello", builder.build().message);
		// A second build returns null, so each builder serves one command only.
		assertNull(builder.build());
	}
}
