// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXMediaMessage, old openapi layout):
// a message of text, image or web page with its title, description and thumbnail.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** What a message carries (text, image, web page). */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
