package com.lorririo.api;

/**
 * A comment on a video: its id, content and publish time, the user who wrote it and its source.
 */
public class Episode {
		private String id;
		private String content;
		private String published;
		private StreamSource user;
		private Subtitle source;
		
		public String getId() {
			return id;
		}
		public void setSource(Subtitle source){
			this.source=source;
		}
		public void setUser(StreamSource user){
			this.user=user;
		}
		public void setId(String id){
			this.id=id;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content){
			this.content=content;
		}
		public String getPublished() {
			return published;
		}
		public void setPublished(String published){
			this.published=published;
		}
		public StreamSource getUser() {
			return user;
		}
	
}
