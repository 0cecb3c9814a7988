// PLACEHOLDER: the downloads branch writes the real class
package com.lorririo.http;

public class Downloader {

	public static void start(String id) {
	}

	public static void stop(String id) {
	}
}
