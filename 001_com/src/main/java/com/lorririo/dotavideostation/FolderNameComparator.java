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
		String str1 = c1.getName();
		String str2 = c2.getName();
		return str1.compareToIgnoreCase(str2);
	}

	@Override
	public int compare(Credential c1, Credential c2) {
		return compareName(c1, c2);
	}
}
