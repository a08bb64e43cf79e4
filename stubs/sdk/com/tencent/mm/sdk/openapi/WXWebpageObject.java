// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXWebpageObject, old openapi layout):
// a web page link message body.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

	public WXWebpageObject() {
	}
}
