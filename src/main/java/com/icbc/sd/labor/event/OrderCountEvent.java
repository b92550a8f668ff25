package com.icbc.sd.labor.event;

/**
 * 订单数量事件（待付款、待发货、待收货、待评价、已取消），无参数时各数量为 0
 */
public class OrderCountEvent {
	public int toPayCount;
	public int toShipCount;
	public int toReceiveCount;
	public int toCommentCount;
	public int toCancelCount;

	public int pendingPayCount;
	public int pendingShipCount;
	public int pendingReceiveCount;
	public int pendingCommentCount;
	public int cancelCount;

	public OrderCountEvent() {
	}

	public OrderCountEvent(int toPay, int toShip, int toReceive, int toComment, int toCancel) {
		this.toPayCount = this.pendingPayCount = toPay;
		this.toShipCount = this.pendingShipCount = toShip;
		this.toReceiveCount = this.pendingReceiveCount = toReceive;
		this.toCommentCount = this.pendingCommentCount = toComment;
		this.toCancelCount = this.cancelCount = toCancel;
	}
}
