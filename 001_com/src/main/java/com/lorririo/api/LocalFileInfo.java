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
	public void setPosition(int position){
		this.position=position;
	}
	public void setFilePath(String filePath){
		this.filePath=filePath;
	}
	public void setFileName(String fileName){
		this.fileName=fileName;
	}
}
