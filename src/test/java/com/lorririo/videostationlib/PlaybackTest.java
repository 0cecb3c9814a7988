/*
 * sections builds a PlayerInfo with one URL per given length and sets each play-list item's
 * duration by hand. The tests then check getTotalDuration, calPlayIndex and getSectionStart
 * against sums of those lengths.
 */
package com.lorririo.videostationlib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

/** PlayerInfo's arithmetic of the combined timeline that PlayerController seeks on. */
public class PlaybackTest {

	private static PlayerInfo sections(long... durations) {
		String[] urls = new String[durations.length];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = "http://media.dotavideo.example/v1/flv/" + i + ".flv";
		}
		PlayerInfo info = new PlayerInfo("title", "v1", Arrays.asList(urls), 0);
		for (int i = 0; i < durations.length; i++) {
			info.getPlayList().get(i).duration = durations[i];
		}
		return info;
	}

	@Test
	public void totalIsTheSumOnlyForSeveralSectionsOfKnownLength() {
		// 60000 + 70000 + 50000 = 180000. A single section, or any section of length 0, gives a
		// total of 0.
		assertEquals(180000, sections(60000, 70000, 50000).getTotalDuration());
		assertEquals(0, sections(60000).getTotalDuration());
		assertEquals(0, sections(60000, 0).getTotalDuration());
	}

	@Test
	public void placesMapToSectionAndOffsetAndBack() {
		PlayerInfo info = sections(60000, 70000, 50000);
		assertPlace(info.calPlayIndex(0), 0, 0);
		assertPlace(info.calPlayIndex(59999), 0, 59999);
		assertPlace(info.calPlayIndex(60000), 1, 0);
		// 150000 − 60000 − 70000 = 20000 into the third section.
		assertPlace(info.calPlayIndex(150000), 2, 20000);
		// 200000 is past the 180000 end, so it stays in the last section at 200000 − 130000 =
		// 70000, beyond that section's own 50000.
		assertPlace(info.calPlayIndex(200000), 2, 70000);
		info.setPlayIndex(2);
		// The third section starts after 60000 + 70000.
		assertEquals(130000, info.getSectionStart());
		assertEquals("http://media.dotavideo.example/v1/flv/2.flv", info.getCurPlayItem().url);
	}

	private static void assertPlace(PlayerInfo.PlayIndex place, int index, long pos) {
		assertEquals(index, place.index);
		assertEquals(pos, place.pos);
	}
}
