/*
 * Carries one blockchain task notification as a plain mutable holder. The sender fills it through
 * setters, and subscribers read it back through getters, with eventType telling them whether uid
 * still needs polling or the result is settled. No field is validated or defaulted, so every
 * getter returns null until its setter has run.
 */
package com.zaltaria.tourism.models;

import java.util.List;

/**
 * 区块链任务事件（EventBus）。eventType："interface"为链上接口返回，需查询uid状态；"event"为结果已到账
 */
public class BlockChainEvent {

    private String eventType;
    private String taskType;
    private String uid;
    /**
     * The amount is kept as text. Nothing here parses or checks it.
     */
    private String coins;
    /**
     * Both lists are stored by reference, so later changes made by the caller show through the
     * getters.
     */
    private List<String> userList;
    private List<String> targetUserList;
    private String resource_id;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public List<String> getUserList() {
        return userList;
    }

    public void setUserList(List<String> userList) {
        this.userList = userList;
    }

    public List<String> getTargetUserList() {
        return targetUserList;
    }

    public void setTargetUserList(List<String> targetUserList) {
        this.targetUserList = targetUserList;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }
}
