/*
 * Serializable state of one download: identity and paths, byte and part counters, speed, status,
 * retry count, quality and the StreamList of its parts. Setters overwrite their field and the two
 * add methods accumulate. Nothing checks a counter against its total.
 */
package com.lorririo.api;

import java.io.Serializable;

public class DownloadTask implements Serializable {
	/**
	 * DownloadTaskManager uses this id as its map key for lookup and replacement.
	 */
	private String id;
	private String url;
	private String localPath;
	private String fileName;
	private String title;
	/**
	 * Byte counters are ints, so their range tops out at Integer.MAX_VALUE.
	 */
	private int totalBytes;
	private int downloaded;
	private int totalParts;
	private int speed;
	/**
	 * status and quality are plain ints whose meanings come from callers; this class gives them
	 * none.
	 */
	private int status;
	private int retryCount;
	private int quality;
	private int completedParts;
	
	/**
	 * Serialized along with the task, since StreamList and StreamItem are both Serializable.
	 */
	private StreamList streams;
	
	public int getCompletedParts() {
		return completedParts;
	}
	public void setCompletedParts(int completedParts) {
		this.completedParts = completedParts;
	}
	
	public void setStreams(StreamList streams) {
		this.streams = streams;
		
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public int getQuality() {
		return quality;
	}
	/**
	 * Adds to the running count, so adding 3 and then 2 gives 5; a negative argument lowers it.
	 */
	public void addCompletedParts(int parts){
		this.completedParts+=parts;
	}
	public void setUrl(String url){
		this.url=url;
	}
	public int getStatus() {
		return status;
	}
	public void setQuality(int quality){
		this.quality=quality;
	}
	public void setTitle(String title){
		this.title=title;
	}
	public int getRetryCount() {
		return retryCount;
	}
	public void setStatus(int status){
		this.status=status;
	}
	public void setFileName(String fileName){
		this.fileName=fileName;
	}
	public int getSpeed() {
		return speed;
	}
	public void setRetryCount(int retryCount){
		this.retryCount=retryCount;
	}
	public void setLocalPath(String localPath){
		this.localPath=localPath;
	}
	public int getTotalParts() {
		return totalParts;
	}
	public void setSpeed(int speed){
		this.speed=speed;
	}
	public int getTotalBytes() {
		return totalBytes;
	}
	public void setTotalParts(int totalParts){
		this.totalParts=totalParts;
	}
	public int getDownloaded() {
		return downloaded;
	}
	public void setTotalBytes(int totalBytes){
		this.totalBytes=totalBytes;
	}
	public String getId() {
		return id;
	}
	public void setDownloaded(int downloaded){
		this.downloaded=downloaded;
	}
	public String getUrl() {
		return url;
	}
	public void addDownloaded(int bytes){
		this.downloaded+=bytes;
	}
	public String getTitle() {
		return title;
	}
	public String getFileName() {
		return fileName;
	}
	public String getLocalPath() {
		return localPath;
	}
	public StreamList getStreams() {
		return streams;
	}
}
