/*
 * Outcome codes for background tasks; RefreshTask returns SUCCESS or FAILED.
 */
package com.lorririo.dotavideostation;

public enum TaskResult {
	SUCCESS, FAILED, EXCEPTION
}
