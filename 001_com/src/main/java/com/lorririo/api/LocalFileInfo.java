package com.lorririo.api;

/**
 * Package-private record of a local file's path, name and position.
 */
class LocalFileInfo {
	private String filePath;
	private String fileName;
	private int position;
	
	public int getPosition() {
		return position;
	}
	public void setPosition(int a){
		this.position=a;
	}
	public void setFilePath(String a){
		this.filePath=a;
	}
	public void setFileName(String a){
		this.fileName=a;
	}
}
