/*
 * Stream variants; parseStreams maps each one to a lowercase JSON key.
 */
package com.lorririo.api;

public enum StreamFormat {
	FLV,
	MP4,
	HD2
}
