/*
 * Carries four nullable result values, a rule id, a credential flag, an error code and a jump URL,
 * as a serializable bean whose toString prints all of them.
 */
package com.calverex.smart.scene.model.recommend;

import java.io.Serializable;

public class AIGCRecommendSceneAddResult implements Serializable {
    private String ruleId;
    /**
     * Boxed Boolean, so it can be true, false or null, and a test written as if
     * (getCredentialStatus()) throws NullPointerException when it was never set.
     */
    private Boolean credentialStatus;
    private String errorCode;
    private String jumpUrl;

    @Override
    public String toString() {
        return "AIGCRecommendSceneAddResult{" +
                "ruleId='" + ruleId + '\'' +
                ", credentialStatus=" + credentialStatus +
                ", errorCode='" + errorCode + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }

    public Boolean getCredentialStatus() {
        return credentialStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setCredentialStatus(Boolean credentialStatus) {
        this.credentialStatus = credentialStatus;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }
}
