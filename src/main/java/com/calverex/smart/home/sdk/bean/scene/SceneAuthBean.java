/*
 * Holds one scene rule's authorisation flag with its name, int genre, id, display colour and
 * background. Both colour fields are returned as stored, without the "#" handling that
 * RoomInfoBean.SceneInRoom applies. toString quotes the string fields but not auth or ruleGenre.
 */
package com.calverex.smart.home.sdk.bean.scene;

public class SceneAuthBean {
    private boolean auth;
    private String background;
    private String displayColor;
    private String name;
    private int ruleGenre;
    private String ruleId;

    public String toString() {
        return "SceneAuthBean{auth=" + this.auth + ", name='" + this.name + "', ruleGenre=" + this.ruleGenre + ", ruleId='" + this.ruleId + "', displayColor='" + this.displayColor + "', background='" + this.background + "'}";
    }

    public String getBackground() {
        return this.background;
    }

    public String getDisplayColor() {
        return this.displayColor;
    }

    public String getName() {
        return this.name;
    }

    public int getRuleGenre() {
        return this.ruleGenre;
    }

    public String getRuleId() {
        return this.ruleId;
    }

    public boolean isAuth() {
        return this.auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRuleGenre(int ruleGenre) {
        this.ruleGenre = ruleGenre;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }
}
