package com.icbc.sd.labor.event;

/**
 * 定位结果更新事件
 */
public class LocationEvent {
}
