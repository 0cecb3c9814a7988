/*
 * One redeemable entry from the exchange list, with every field kept as a string.
 */
package com.lorririo.dotavideostation.exchange;

public class ExchangeItem {

	public String exchangeId;
	public String name;
	public String info;
	public String cost;
	public String imageUrl;
	
}
