/*
 * Empty class that declares no members.
 */
package com.lorririo.api;

public class Constants {
}
