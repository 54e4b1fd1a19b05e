/*
 * Carries a server-sent message and its flags, read from a property-list dictionary or built in
 * code. It extends Exception, so it can be thrown. The action field is a bit set, and each
 * isAction method tests one bit of it.
 */
package com.dorrefen.engine.net;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

import java.io.Serializable;

import plistutil.PlistUtils;

public class ClientCommand extends Exception implements Serializable {

	private static final long serialVersionUID = 312289461982534662L;

	// the actual message
	public String message;

	// Defines whether it is a message id or plain text
	public boolean isLocalized = false;

	// Action bit flags
	public int action = 0;

	public boolean isAction8() {
		return (action & 8) != 0;
	}

	public boolean isAction1() {
		return (action & 1) != 0;
	}
	
	public boolean isAction4() {
		return (action & 4) != 0;
	}

	public boolean isAction2() {
		return (action & 2) != 0;
	}

	public static ClientCommand fromDictionary(NSObject dict) {
		ClientCommand obj = new ClientCommand();
		ClientCommand.populate(obj, dict);
		return obj;
	}

	/**
	 * A non-dictionary input leaves obj untouched, and missing keys fall back to null, false and
	 * 0.
	 */
	public static void populate(ClientCommand obj, NSObject dict) {

		if (dict instanceof NSDictionary) {
			NSDictionary plistDict = (NSDictionary) dict;

			obj.message = PlistUtils.getString(plistDict, "message", null);
			obj.isLocalized = PlistUtils.getBoolean(plistDict, "isLocalized", false);
			obj.action = PlistUtils.getInt(plistDict, "action", 0);
		}
	}

	public static final class Builder {
		private ClientCommand command = new ClientCommand();

		private Builder() {
		}

		public static Builder create() {
			return new Builder();
		}

		/**
		 * Build clears the builder's reference, so a second build returns null and any later
		 * withMessage throws a NullPointerException.
		 */
		public ClientCommand build() {
			ClientCommand built = command;
			command = null;
			return built;
		}

		public Builder withMessage(String message) {
			command.message = message;
			return this;
		}
	}
}
