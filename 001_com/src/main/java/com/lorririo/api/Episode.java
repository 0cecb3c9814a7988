package com.lorririo.api;

/**
 * Episode with a title, a page URL, a thumbnail, a stream source and a subtitle.
 */
public class Episode {
		private String title;
		private String url;
		private String thumbnail;
		private StreamSource source;
		private Subtitle subtitle;
		
		public String getTitle() {
			return title;
		}
		public void setSubtitle(Subtitle a){
			this.subtitle=a;
		}
		public void setSource(StreamSource a){
			this.source=a;
		}
		public void setTitle(String a){
			this.title=a;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String a){
			this.url=a;
		}
		public String getThumbnail() {
			return thumbnail;
		}
		public void setThumbnail(String a){
			this.thumbnail=a;
		}
		public StreamSource getSource() {
			return source;
		}
	
}
