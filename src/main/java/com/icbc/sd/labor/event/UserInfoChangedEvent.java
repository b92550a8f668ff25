package com.icbc.sd.labor.event;

/**
 * 用户信息变化事件
 */
public class UserInfoChangedEvent {
}
