/*
 * Plain pair of public name and url strings, both null until assigned.
 */
package com.lorririo.dotavideostation;

public class EquipItem {
	public String name;
	public String url;
}
