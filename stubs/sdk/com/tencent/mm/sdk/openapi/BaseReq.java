// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.BaseReq, old openapi layout): the
// base of the requests sent to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	/** Identifies the request (the app builds it from a type and the current time). */
	public String transaction;
}
