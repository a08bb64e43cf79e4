// Stand-in for the Umeng social share SDK 3.x (com.umeng.socialize.controller.RequestType): the
// kind of service asked from UMServiceFactory.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
