/*
 * Holds one execution record for a rule: identifiers for the event, rule, owner and user, numeric
 * result and failure codes with their texts, a run mode, a long execution time and a per-action
 * list of SpreadOutExecuteLogDetail entries. Fields are filled through setters after the implicit
 * no-argument constructor. The scene type is stored as an int and turned into a SceneType only
 * when read.
 */
package com.calverex.smart.scene.model.log;

import com.calverex.smart.scene.model.constant.SceneType;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so a new item starts with actions and every string null and every
 * number at 0 until its setters run.
 */
public class ExecuteLogItem implements Serializable {

    /**
     * Each entry carries only a display string and a raw status int, a flatter form than
     * ExecuteLogDetail.
     */
    private List<SpreadOutExecuteLogDetail> actions;
    private String eventId;
    private String execMessage;
    /**
     * The result and failure values each pair a numeric code with a text field, and nothing here
     * keeps the two in step, so callers must set both.
     */
    private int execResult;
    private String execResultMsg;
    private long execTime;
    private String failureCause;
    private int failureCode;
    private String ownerId;
    private String ruleId;
    private String ruleName;
    private int ruleStatus;
    private String runMode;
    private int sceneType;
    private String uid;

    /**
     * Looks the stored int up through SceneType.getByValue on every call, so this getter's type
     * differs from setSceneType's int parameter and no accessor returns the raw number.
     */
    public SceneType getSceneType() {
        return SceneType.getByValue(sceneType);
    }

    public List<SpreadOutExecuteLogDetail> getActions() {
        return actions;
    }

    public String getEventId() {
        return eventId;
    }

    public String getExecMessage() {
        return execMessage;
    }

    public int getExecResult() {
        return execResult;
    }

    public String getExecResultMsg() {
        return execResultMsg;
    }

    public long getExecTime() {
        return execTime;
    }

    public String getFailureCause() {
        return failureCause;
    }

    public int getFailureCode() {
        return failureCode;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public int getRuleStatus() {
        return ruleStatus;
    }

    public String getRunMode() {
        return runMode;
    }

    public String getUid() {
        return uid;
    }


    public void setActions(List<SpreadOutExecuteLogDetail> actions) {
        this.actions = actions;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExecMessage(String execMessage) {
        this.execMessage = execMessage;
    }

    public void setExecResult(int execResult) {
        this.execResult = execResult;
    }

    public void setExecResultMsg(String execResultMsg) {
        this.execResultMsg = execResultMsg;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public void setFailureCause(String failureCause) {
        this.failureCause = failureCause;
    }

    public void setFailureCode(int failureCode) {
        this.failureCode = failureCode;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setRuleStatus(int ruleStatus) {
        this.ruleStatus = ruleStatus;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
