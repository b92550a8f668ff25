package com.icbc.sd.labor.event;

/**
 * 用户昵称变化事件
 */
public class NicknameChangedEvent {
}
