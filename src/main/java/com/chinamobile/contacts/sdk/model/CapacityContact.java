package com.chinamobile.contacts.sdk.model;

import java.util.HashSet;

/**
 * A raw contact with its emails and groups too. Two are equal when name, numbers, emails and
 * groups all match: such a pair is an exact duplicate.
 */
public class CapacityContact extends SimpleRawContact {

	private HashSet<String> email = new HashSet<String>();
	private HashSet<String> groups = new HashSet<String>();

	public HashSet<String> getEmail() {
		return email;
	}

	public HashSet<String> getGroups() {
		return groups;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CapacityContact)) {
			return false;
		}
		CapacityContact c = (CapacityContact) o;
		// Display name, pinyin, id and photo are left out of the comparison.
		return (getName() == null ? c.getName() == null : getName().equals(c.getName()))
				&& getMobile().equals(c.getMobile()) && email.equals(c.email) && groups.equals(c.groups);
	}

	@Override
	public int hashCode() {
		// Uses only fields equals also checks; changing the name or numbers while the contact is
		// in a hash set loses the entry.
		return (getName() == null ? 0 : getName().hashCode()) * 31 + getMobile().hashCode();
	}
}
