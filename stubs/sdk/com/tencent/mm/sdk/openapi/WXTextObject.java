// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXTextObject, old openapi layout): a
// text message body.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;

	public WXTextObject() {
	}
}
