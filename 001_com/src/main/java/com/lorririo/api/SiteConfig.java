/*
 * Parses a plain-text site reply into twelve string lists, one per "key:{v1,v2,...,null}" section.
 * The getters return the lists themselves. The constructor finds each key in the whole reply and
 * passes the text from that point to parseSection. parseSection cuts at the first ",null}" and
 * splits on commas. Empty or null input leaves every list empty.
 */
package com.lorririo.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SiteConfig {
	/**
	 * Each list starts empty, so a getter never returns null, even when the constructor returns
	 * early.
	 */
	private List<String> dotaSpeakers = new ArrayList<String>();
	private List<String> dotaYoukus = new ArrayList<String>();
	private List<String> dota2Speakers = new ArrayList<String>();
	private List<String> dota2Youkus = new ArrayList<String>();
	private List<String> war3Speakers = new ArrayList<String>();
	private List<String> war3Youkus = new ArrayList<String>();
	private List<String> lolSpeakers = new ArrayList<String>();
	private List<String> lolYoukus = new ArrayList<String>();
	private List<String> lolHeroes = new ArrayList<String>();
	private List<String> lolSearches = new ArrayList<String>();
	private List<String> dotaBaseUrls = new ArrayList<String>();
	private List<String> lolBaseUrls = new ArrayList<String>();
	public SiteConfig(String respContent){
		if(respContent == null || respContent.length() == 0) {
			return;
		}
		// The marker's leading comma makes the closing null entry part of the marker, so it is
		// never added as a value.
		String begin = "dota_speaker:{";
		String end = ",null}";
		int beginIndex = respContent.indexOf(begin);
		// Slicing at the key makes parseSection find begin at 0 and the first end marker after
		// this key. For "x dota_speaker:{A,B,null}", beginIndex is 2 and dotaSpeakers gets A and
		// B.
		String section = respContent.substring(beginIndex);
		parseSection(dotaSpeakers, section, begin, end);
		// Each key is searched for in the full reply, so sections may appear in any order; only
		// the first occurrence of a key is read.
		begin = "dota_youku:{";
		beginIndex = respContent.indexOf(begin);
		section = respContent.substring(beginIndex);
		parseSection(dotaYoukus, section, begin, end);
		begin = "dota2_speaker:{";
		beginIndex = respContent.indexOf(begin);
		section = respContent.substring(beginIndex);
		parseSection(dota2Speakers, section, begin, end);
		begin = "dota2_youku:{";
		beginIndex = respContent.indexOf(begin);
		section = respContent.substring(beginIndex);
		parseSection(dota2Youkus, section, begin, end);
		begin = "war3_speaker:{";
		beginIndex = respContent.indexOf(begin);
		section = respContent.substring(beginIndex);
		parseSection(war3Speakers, section, begin, end);
		begin = "war3_youku:{";
		beginIndex = respContent.indexOf(begin);
		section = respContent.substring(beginIndex);
		parseSection(war3Youkus, section, begin, end);
		begin = "lol_speaker:{";
		beginIndex = respContent.indexOf(begin);
		section = respContent.substring(beginIndex);
		parseSection(lolSpeakers, section, begin, end);
		begin = "lol_youku:{";
		beginIndex = respContent.indexOf(begin);
		section = respContent.substring(beginIndex);
		parseSection(lolYoukus, section, begin, end);
		begin = "lol_hero:{";
		beginIndex = respContent.indexOf(begin);
		section = respContent.substring(beginIndex);
		parseSection(lolHeroes, section, begin, end);
		begin = "lol_search:{";
		beginIndex = respContent.indexOf(begin);
		section = respContent.substring(beginIndex);
		parseSection(lolSearches, section, begin, end);
		begin = "DotaBaseUrl:{";
		beginIndex = respContent.indexOf(begin);
		section = respContent.substring(beginIndex);
		parseSection(dotaBaseUrls, section, begin, end);
		begin = "LolBaseUrl:{";
		beginIndex = respContent.indexOf(begin);
		section = respContent.substring(beginIndex);
		parseSection(lolBaseUrls, section, begin, end);
	}
	
	/**
	 * Appends the comma-separated values between begin and the first end in section. For example,
	 * "lol_hero:{Ahri,Ashe,null}" adds "Ahri" and "Ashe". An empty section adds one empty string,
	 * and repeated calls accumulate.
	 */
	private void parseSection(List<String> list,String section, String begin, String end) {
		int contentBegin = section.indexOf(begin);
		int contentEnd = section.indexOf(end);
		String content = section.substring(contentBegin+begin.length(), contentEnd);
		String[] values = content.split(",");
		// addAll copies the items of the fixed-size Arrays.asList view into the field list, which
		// stays growable.
		list.addAll(Arrays.asList(values));
		return;
	}

	/**
	 * The getters hand out the live lists, so a change made by one caller is seen by every holder
	 * of this config.
	 */
	public List<String> getDotaSpeakers() {
		return dotaSpeakers;
	}

	public List<String> getDotaYoukus() {
		return dotaYoukus;
	}

	public List<String> getDota2Speakers() {
		return dota2Speakers;
	}

	public List<String> getDota2Youkus() {
		return dota2Youkus;
	}

	public List<String> getWar3Speakers() {
		return war3Speakers;
	}

	public List<String> getWar3Youkus() {
		return war3Youkus;
	}

	public List<String> getLolSpeakers() {
		return lolSpeakers;
	}

	public List<String> getLolYoukus() {
		return lolYoukus;
	}

	public List<String> getLolHeroes() {
		return lolHeroes;
	}

	public List<String> getLolSearches() {
		return lolSearches;
	}

	public List<String> getDotaBaseUrls() {
		return dotaBaseUrls;
	}

	public List<String> getLolBaseUrls() {
		return lolBaseUrls;
	}
}
