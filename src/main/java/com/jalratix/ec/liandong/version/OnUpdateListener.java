package com.jalratix.ec.liandong.version;

/**
 * 检查更新回调接口
 */
public interface OnUpdateListener {
	/**
	 * 更新回调
	 * @param type 更新状态
	 */
	void onUpdateListener(UpdateType type);
}
