/*
 * Holds one transfer job record, from job and group IDs to gateway and device IDs, type,
 * currentStatus, result and failReason. It is a plain mutable bean with a getter and setter for
 * every field and no checks on any value.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields changes it, and forms serialized before the change then fail to read.
 */
public class SubDevTransferDetail implements Serializable {

    /**
     * Primitive long, so an unset jobId reads 0 and cannot be told apart from an explicit 0;
     * groupId behaves the same way.
     */
    private long jobId;


    private String operatorUid;


    private long groupId;


    private String gwId;


    private String existFaultSubDevGwId;


    private String faultSubDevId;


    private String newSubDevId;


    /**
     * Boxed Integer, so it can be null; unboxing getType() into an int when nothing was set throws
     * NullPointerException.
     */
    private Integer type;


    private String currentStatus;


    private String result;


    private String failReason;

    /**
     * Prints all eleven fields; string fields are wrapped in single quotes, so a null one shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "SubDevTransferDetail{" +
                "jobId=" + jobId +
                ", operatorUid='" + operatorUid + '\'' +
                ", groupId=" + groupId +
                ", gwId='" + gwId + '\'' +
                ", existFaultSubDevGwId='" + existFaultSubDevGwId + '\'' +
                ", faultSubDevId='" + faultSubDevId + '\'' +
                ", newSubDevId='" + newSubDevId + '\'' +
                ", type=" + type +
                ", currentStatus='" + currentStatus + '\'' +
                ", result='" + result + '\'' +
                ", failReason='" + failReason + '\'' +
                '}';
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getExistFaultSubDevGwId() {
        return existFaultSubDevGwId;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getFaultSubDevId() {
        return faultSubDevId;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGwId() {
        return gwId;
    }

    public long getJobId() {
        return jobId;
    }

    public String getNewSubDevId() {
        return newSubDevId;
    }

    public String getOperatorUid() {
        return operatorUid;
    }

    public String getResult() {
        return result;
    }

    public Integer getType() {
        return type;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setExistFaultSubDevGwId(String existFaultSubDevGwId) {
        this.existFaultSubDevGwId = existFaultSubDevGwId;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setFaultSubDevId(String faultSubDevId) {
        this.faultSubDevId = faultSubDevId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public void setNewSubDevId(String newSubDevId) {
        this.newSubDevId = newSubDevId;
    }

    public void setOperatorUid(String operatorUid) {
        this.operatorUid = operatorUid;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
