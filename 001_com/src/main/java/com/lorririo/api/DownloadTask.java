package com.lorririo.api;

import java.io.Serializable;

/**
 * Serializable download state. Byte counts are ints, so totals above Integer.MAX_VALUE bytes
 * overflow.
 */
public class DownloadTask implements Serializable {
	private String id;
	private String url;
	private String localPath;
	private String fileName;
	private String title;
	private int totalBytes;
	private int downloaded;
	private int totalParts;
	private int speed;
	private int status;
	private int retryCount;
	private int quality;
	private int completedParts;
	
	/**
	 * Segment list whose order matches the part indices used for segment URLs.
	 */
	private StreamList streams;
	
	public int getCompletedParts() {
		return completedParts;
	}
	public void setCompletedParts(int completedParts) {
		this.completedParts = completedParts;
	}
	
	public void setStreams(StreamList streams2) {
		streams = streams2;
		
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public int getQuality() {
		return quality;
	}
	/**
	 * Accumulates completed parts with no upper bound against totalParts.
	 */
	public void addCompletedParts(int a){
		this.completedParts+=a;
	}
	public void setUrl(String a){
		this.url=a;
	}
	public int getStatus() {
		return status;
	}
	public void setQuality(int a){
		this.quality=a;
	}
	public void setTitle(String a){
		this.title=a;
	}
	public int getRetryCount() {
		return retryCount;
	}
	public void setStatus(int a){
		this.status=a;
	}
	public void setFileName(String a){
		this.fileName=a;
	}
	public int getSpeed() {
		return speed;
	}
	public void setRetryCount(int a){
		this.retryCount=a;
	}
	public void setLocalPath(String a){
		this.localPath=a;
	}
	public int getTotalParts() {
		return totalParts;
	}
	public void setSpeed(int a){
		this.speed=a;
	}
	public int getTotalBytes() {
		return totalBytes;
	}
	public void setTotalParts(int a){
		this.totalParts=a;
	}
	public int getDownloaded() {
		return downloaded;
	}
	public void setTotalBytes(int a){
		this.totalBytes=a;
	}
	public String getId() {
		return id;
	}
	public void setDownloaded(int a){
		this.downloaded=a;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * Adds bytes received. The caller must reset it with setDownloaded before a restart.
	 */
	public void addDownloaded(int a){
		this.downloaded+=a;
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
