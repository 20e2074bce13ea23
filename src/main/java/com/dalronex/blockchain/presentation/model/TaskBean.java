/*
 * Plain data holder for one task-center entry, with a getter and setter for every field; status
 * and id decide how the entry is shown and what a tap does.
 */
package com.dalronex.blockchain.presentation.model;

/**
 * 任务中心的任务：status 1 为已完成，id 决定点击后的操作
 */
public class TaskBean implements BaseBean {
    /**
     * Picks the action on tap; ids 2, 17 and 18 are among those that end the task center with
     * result 1000.
     */
    private int id;
    private String taskname;
    private String intrduce;
    private int vitality;
    /**
     * 1 means completed; no other value is interpreted here.
     */
    private int status;
    private int share;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getIntrduce() {
        return intrduce;
    }

    public void setIntrduce(String intrduce) {
        this.intrduce = intrduce;
    }

    public int getVitality() {
        return vitality;
    }

    public void setVitality(int vitality) {
        this.vitality = vitality;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }
}
