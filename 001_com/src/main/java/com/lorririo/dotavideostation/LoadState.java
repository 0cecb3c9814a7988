package com.lorririo.dotavideostation;

/**
 * Result of a load attempt; ISRUNNING marks a load still in progress.
 */
public enum LoadState {
	
	SUCCESS,		//加载成功
	FAILED,
	EXCEPTION,		//加载失败
	ISRUNNING;		//是否正在加载

}
