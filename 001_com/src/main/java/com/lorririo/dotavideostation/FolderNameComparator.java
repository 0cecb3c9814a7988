package com.lorririo.dotavideostation;

import com.lorririo.api.Credential;

import java.util.Comparator;

/**
 * Orders Credential entries by name without regard to case; a null name would throw.
 */
class FolderNameComparator implements Comparator<Credential> {
	final ActivityFolder folder;

	FolderNameComparator(ActivityFolder folder) {
		this.folder = folder;
	}

	public int compareName(Credential c1, Credential c2) {
		String name1 = c1.getName();
		String name2 = c2.getName();
		return name1.compareToIgnoreCase(name2);
	}

	@Override
	public int compare(Credential c1, Credential c2) {
		return compareName(c1, c2);
	}
}
