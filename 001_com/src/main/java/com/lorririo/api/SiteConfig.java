package com.lorririo.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists parsed from a text config made of sections like "dota_speaker:{a,b,null}".
 */
public class SiteConfig {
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
	/**
	 * Each section must be present and end with ",null}". If a key is missing, indexOf returns -1
	 * and substring throws StringIndexOutOfBoundsException. Null or empty input leaves all lists
	 * empty.
	 */
	public SiteConfig(String respContent){
		if(respContent == null || respContent.length() == 0) {
			return;
		}
		String begin = "dota_speaker:{";
		// The end marker keeps the trailing "null" entry out of each list.
		String end = ",null}";
		int beginIndex = respContent.indexOf(begin);
		// Cutting at the section start makes parseSection's indexOf(end) find this section's
		// terminator, not an earlier one.
		String temp = respContent.substring(beginIndex);
		parseSection(dotaSpeakers, temp, begin, end);
		begin = "dota_youku:{";
		beginIndex = respContent.indexOf(begin);
		temp = respContent.substring(beginIndex);
		parseSection(dotaYoukus, temp, begin, end);
		begin = "dota2_speaker:{";
		beginIndex = respContent.indexOf(begin);
		temp = respContent.substring(beginIndex);
		parseSection(dota2Speakers, temp, begin, end);
		begin = "dota2_youku:{";
		beginIndex = respContent.indexOf(begin);
		temp = respContent.substring(beginIndex);
		parseSection(dota2Youkus, temp, begin, end);
		begin = "war3_speaker:{";
		beginIndex = respContent.indexOf(begin);
		temp = respContent.substring(beginIndex);
		parseSection(war3Speakers, temp, begin, end);
		begin = "war3_youku:{";
		beginIndex = respContent.indexOf(begin);
		temp = respContent.substring(beginIndex);
		parseSection(war3Youkus, temp, begin, end);
		begin = "lol_speaker:{";
		beginIndex = respContent.indexOf(begin);
		temp = respContent.substring(beginIndex);
		parseSection(lolSpeakers, temp, begin, end);
		begin = "lol_youku:{";
		beginIndex = respContent.indexOf(begin);
		temp = respContent.substring(beginIndex);
		parseSection(lolYoukus, temp, begin, end);
		begin = "lol_hero:{";
		beginIndex = respContent.indexOf(begin);
		temp = respContent.substring(beginIndex);
		parseSection(lolHeroes, temp, begin, end);
		begin = "lol_search:{";
		beginIndex = respContent.indexOf(begin);
		temp = respContent.substring(beginIndex);
		parseSection(lolSearches, temp, begin, end);
		begin = "DotaBaseUrl:{";
		beginIndex = respContent.indexOf(begin);
		temp = respContent.substring(beginIndex);
		parseSection(dotaBaseUrls, temp, begin, end);
		begin = "LolBaseUrl:{";
		beginIndex = respContent.indexOf(begin);
		temp = respContent.substring(beginIndex);
		parseSection(lolBaseUrls, temp, begin, end);
	}
	
	/**
	 * Appends the comma-separated values between begin and the first end in temp. For example,
	 * "lol_hero:{Ahri,Ashe,null}" adds "Ahri" and "Ashe". An empty section adds one empty string,
	 * and repeated calls accumulate.
	 */
	private void parseSection(List<String> list,String temp, String begin, String end) {
		int contentBegin = temp.indexOf(begin);
		int contentEnd = temp.indexOf(end);
		String contentTemp = temp.substring(contentBegin+begin.length(), contentEnd);
		// split drops trailing empty strings but keeps inner empty ones.
		String[] values = contentTemp.split(",");
		list.addAll(Arrays.asList(values));
		return;
	}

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
