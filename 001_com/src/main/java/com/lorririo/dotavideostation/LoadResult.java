package com.lorririo.dotavideostation;

/**
 * RefreshTask produces only SUCCESS or FAILED.
 */
enum LoadResult {
	SUCCESS, FAILED, EXCEPTION
}
