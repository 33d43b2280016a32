/*
 * Describes one room: entries that order its devices or groups, its user config, and the scene
 * rules shown in it. The nested scene entry turns its stored background into a colour string with
 * a leading "#", while the other members are plain accessors.
 */
package com.calverex.smart.home.sdk.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class RoomInfoBean implements Serializable {
    private List<DeviceOrGroupInRoom> deviceSortList;
    private AppUserRoomConfig roomConfigInfo;
    private List<SceneInRoom> ruleList;

    /**
     * Ties a business id and int type to a display position. No sorting happens here, and
     * displayOrder is only stored.
     */
    public static class DeviceOrGroupInRoom implements Serializable {
        private String bizId;
        private int bizType;
        private int displayOrder;

        public String getBizId() {
            return this.bizId;
        }

        public int getBizType() {
            return this.bizType;
        }

        public int getDisplayOrder() {
            return this.displayOrder;
        }

        public void setBizId(String bizId) {
            this.bizId = bizId;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public void setDisplayOrder(int displayOrder) {
            this.displayOrder = displayOrder;
        }
    }

    public static class SceneInRoom implements Serializable {
        private String background;
        private String icon;
        private String ruleId;
        private String ruleName;

        /**
         * Returns null when background is null or empty, as TextUtils.isEmpty checks both. A value
         * already starting with "#" is returned unchanged, and any other value gets "#" prepended.
         * For example, "FF0000" becomes "#FF0000" and "#00FF00" stays as is. A single space is not
         * empty and becomes "# ".
         */
        public String getBackgroundColor() {
            if (TextUtils.isEmpty(this.background)) {
                return null;
            }
            if (this.background.startsWith("#")) {
                return this.background;
            }
            return "#" + this.background;
        }

        /**
         * Gives the stored value with no "#" added, unlike getBackgroundColor.
         */
        public String getBackground() {
            return this.background;
        }

        public String getIcon() {
            return this.icon;
        }

        public String getRuleId() {
            return this.ruleId;
        }

        public String getRuleName() {
            return this.ruleName;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }
    }

    public List<DeviceOrGroupInRoom> getDeviceSortList() {
        return this.deviceSortList;
    }

    public AppUserRoomConfig getRoomConfigInfo() {
        return this.roomConfigInfo;
    }

    public List<SceneInRoom> getRuleList() {
        return this.ruleList;
    }

    public void setDeviceSortList(List<DeviceOrGroupInRoom> deviceSortList) {
        this.deviceSortList = deviceSortList;
    }

    public void setRoomConfigInfo(AppUserRoomConfig roomConfigInfo) {
        this.roomConfigInfo = roomConfigInfo;
    }

    public void setRuleList(List<SceneInRoom> ruleList) {
        this.ruleList = ruleList;
    }
}
