package com.icbc.sd.labor.event;

/**
 * 积分变化事件
 */
public class PointUpdateEvent {
}
