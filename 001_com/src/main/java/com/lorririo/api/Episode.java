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
		public void setSubtitle(Subtitle subtitle){
			this.subtitle=subtitle;
		}
		public void setSource(StreamSource source){
			this.source=source;
		}
		public void setTitle(String title){
			this.title=title;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url){
			this.url=url;
		}
		public String getThumbnail() {
			return thumbnail;
		}
		public void setThumbnail(String thumbnail){
			this.thumbnail=thumbnail;
		}
		public StreamSource getSource() {
			return source;
		}
	
}
