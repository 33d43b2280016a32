/*
 * Pairs an action's display text with its raw status int and gives the pair value equality, so
 * matching entries can be found or deduplicated in hash-based collections.
 */
package com.calverex.smart.scene.model.log;

import java.io.Serializable;
import java.util.Objects;

public class SpreadOutExecuteLogDetail implements Serializable {
    private String actionDisplay;
    private int execStatus;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Also rejects null, and because it uses instanceof, a subclass instance can equal a plain
        // one.
        if (!(o instanceof SpreadOutExecuteLogDetail)) return false;

        SpreadOutExecuteLogDetail that = (SpreadOutExecuteLogDetail) o;

        // Objects.equals lets two null display strings match, so two entries with null text and
        // status 1 are equal.
        return execStatus == that.execStatus && Objects.equals(actionDisplay, that.actionDisplay);
    }

    @Override
    public int hashCode() {
        return Objects.hash(actionDisplay, execStatus);
    }

    public String getActionDisplay() {
        return actionDisplay;
    }

    public int getExecStatus() {
        return execStatus;
    }

    public void setActionDisplay(String actionDisplay) {
        this.actionDisplay = actionDisplay;
    }

    public void setExecStatus(int execStatus) {
        this.execStatus = execStatus;
    }
}
