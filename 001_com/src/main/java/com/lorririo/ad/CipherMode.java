/*
 * Picks whether Encryptor's internal routine encodes or decodes.
 */
package com.lorririo.ad;

public enum CipherMode {
	Encode, Decode;
}
