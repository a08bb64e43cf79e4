// Stand-in for the Umeng social share SDK 3.x
// (com.umeng.socialize.controller.listener.SocializeListeners): the listener types of the share
// board.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	/** Called when a custom platform of the share board is tapped. */
	public interface OnCustomPlatformClickListener {
		void onClick(CustomPlatform customPlatform, SocializeEntity entity, SnsPostListener listener);
	}

	/**
	 * Follows a post to a platform. The stand-in posts nothing, so it never calls one (it may be
	 * null).
	 */
	public interface SnsPostListener {
	}
}
