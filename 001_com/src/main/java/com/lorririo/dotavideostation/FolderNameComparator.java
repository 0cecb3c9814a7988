package com.lorririo.dotavideostation;

import com.lorririo.api.Credential;

import java.util.Comparator;

/**
 * Orders Credential entries by username without regard to case; a null username would throw.
 */
class FolderNameComparator implements Comparator<Credential> {
	final ActivityFolder folder;

	FolderNameComparator(ActivityFolder folder) {
		this.folder = folder;
	}

	public int compareName(Credential c1, Credential c2) {
		String name1 = c1.getUsername();
		String name2 = c2.getUsername();
		return name1.compareToIgnoreCase(name2);
	}

	@Override
	public int compare(Credential c1, Credential c2) {
		return compareName(c1, c2);
	}
}
