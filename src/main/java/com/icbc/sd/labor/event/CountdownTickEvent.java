package com.icbc.sd.labor.event;

/**
 * 验证码倒计时每秒一次的事件
 */
public class CountdownTickEvent {
}
