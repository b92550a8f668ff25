/*
 * Event carrying five order counts.
 */
package com.icbc.sd.labor.event;

/**
 * 订单数量事件（待付款、待发货、待收货、待评价、已取消），无参数时各数量为 0
 */
public class OrderCountEvent {
	public int pendingPayCount;
	public int pendingShipCount;
	public int pendingReceiveCount;
	public int pendingCommentCount;
	public int cancelCount;

	public OrderCountEvent() {
	}

	/**
	 * Arguments map in order to pay, ship, receive, comment and cancel counts; swapping them would
	 * show the wrong badge values.
	 */
	public OrderCountEvent(int toPay, int toShip, int toReceive, int toComment, int toCancel) {
		this.pendingPayCount = toPay;
		this.pendingShipCount = toShip;
		this.pendingReceiveCount = toReceive;
		this.pendingCommentCount = toComment;
		this.cancelCount = toCancel;
	}
}
