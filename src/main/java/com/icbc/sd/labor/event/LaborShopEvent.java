/*
 * Event signalling that shop data has loaded.
 */
package com.icbc.sd.labor.event;

/**
 * 工会商城数据加载完成事件，请求失败时 success 为 false
 */
public class LaborShopEvent {
	public boolean success = true;

	public LaborShopEvent() {
	}

	/**
	 * Takes a failure flag and stores its inverse, so passing true yields success false.
	 */
	public LaborShopEvent(boolean failed) {
		this.success = !failed;
	}
}
