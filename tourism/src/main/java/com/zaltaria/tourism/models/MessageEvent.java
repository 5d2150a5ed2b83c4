package com.zaltaria.tourism.models;

/**
 * 消息数量变化（EventBus），收到后刷新角标
 */
public class MessageEvent {
}
