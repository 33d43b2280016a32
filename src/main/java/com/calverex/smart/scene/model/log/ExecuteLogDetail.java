/*
 * Carries the record of one action within an execution log as a serializable bean: identifiers and
 * display values for the acted-on entity, a run time, an error code and message, an executor
 * string and a list of LogDetail entries. The status is kept as a raw int and converted only on
 * read, through ExecuteDetailStatus.getByValue. As a result the setter takes an int while the
 * getter returns the enum type.
 */
package com.calverex.smart.scene.model.log;

import com.calverex.smart.scene.model.constant.ExecuteDetailStatus;

import java.io.Serializable;
import java.util.List;

/**
 * No equals or hashCode is declared, so two instances compare by identity even when every field
 * matches.
 */
public class ExecuteLogDetail implements Serializable {

    private String actionId;

    private String actionEntityId;

    private String actionEntityName;

    /**
     * Kept as a String, unlike ExecuteLogItem, whose execTime is a long.
     */
    private String executeTime;

    private String errorCode;

    /**
     * Raw status code with no int getter, so code that needs the number must keep what it passed
     * to setExecStatus.
     */
    private int execStatus;

    private String errorMsg;

    private String actionEntityUrl;

    private String actionExecutor;

    private List<LogDetail> detail;

    /**
     * Leaves every reference field null and execStatus at 0, so a later getExecStatus call looks
     * up the value 0.
     */
    public ExecuteLogDetail() {
    }

    public ExecuteLogDetail(String actionId, String actionEntityId, String actionEntityName, String executeTime, String errorCode, int execStatus, String errorMsg, String actionEntityUrl, String actionExecutor, List<LogDetail> detail) {
        this.actionId = actionId;
        this.actionEntityId = actionEntityId;
        this.actionEntityName = actionEntityName;
        this.executeTime = executeTime;
        this.errorCode = errorCode;
        this.execStatus = execStatus;
        this.errorMsg = errorMsg;
        this.actionEntityUrl = actionEntityUrl;
        this.actionExecutor = actionExecutor;
        this.detail = detail;
    }

    /**
     * Converts on each call rather than caching, so a later setExecStatus is seen at once. What a
     * code with no matching constant yields depends on getByValue.
     */
    public ExecuteDetailStatus getExecStatus() {
        return ExecuteDetailStatus.getByValue(execStatus);
    }


    public String getActionEntityId() {
        return actionEntityId;
    }

    public String getActionEntityName() {
        return actionEntityName;
    }

    public String getActionEntityUrl() {
        return actionEntityUrl;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public String getActionId() {
        return actionId;
    }

    public List<LogDetail> getDetail() {
        return detail;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getExecuteTime() {
        return executeTime;
    }


    public void setActionEntityId(String actionEntityId) {
        this.actionEntityId = actionEntityId;
    }

    public void setActionEntityName(String actionEntityName) {
        this.actionEntityName = actionEntityName;
    }

    public void setActionEntityUrl(String actionEntityUrl) {
        this.actionEntityUrl = actionEntityUrl;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setDetail(List<LogDetail> detail) {
        this.detail = detail;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setExecStatus(int execStatus) {
        this.execStatus = execStatus;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }
}
