// Stand-in for the Umeng social share SDK 3.x (com.umeng.socialize.controller.UMServiceFactory):
// hands out the share controller. Each call gives a new controller with its own configuration.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService(descriptor);
	}
}
