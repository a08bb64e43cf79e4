// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.SendMessageToWX, old openapi layout):
// the request that sends a message to a chat or to Moments.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {

		/** Send to a chat session. */
		public static final int WXSceneSession = 0;
		/** Post to Moments. */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		public Req() {
		}
	}
}
