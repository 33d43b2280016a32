/*
 * Wraps a per-room user config whose only derived value is whether to show room video. The nested
 * class keeps the raw string flag, and isShowVideo turns it into a Boolean.
 */
package com.calverex.smart.home.sdk.bean;

import java.io.Serializable;

public class AppUserRoomConfig implements Serializable {
    private UserRoomConfig roomConfig;

    public static class UserRoomConfig implements Serializable {
        private String room_video_dev;
        /**
         * Defaults to "1", so a config whose source never sets this field reports that video is
         * shown.
         */
        private String room_video_show = "1";

        /**
         * Returns TRUE only when the stored value equals "1" exactly. For example, "0", "true", ""
         * and null all give FALSE, and the result is never null.
         */
        public Boolean isShowVideo() {
            return Boolean.valueOf("1".equals(this.room_video_show));
        }

        public String getRoom_video_dev() {
            return this.room_video_dev;
        }

        public String getRoom_video_show() {
            return this.room_video_show;
        }

        public void setRoom_video_dev(String room_video_dev) {
            this.room_video_dev = room_video_dev;
        }

        public void setRoom_video_show(String room_video_show) {
            this.room_video_show = room_video_show;
        }
    }

    public UserRoomConfig getRoomConfig() {
        return this.roomConfig;
    }

    public void setRoomConfig(UserRoomConfig roomConfig) {
        this.roomConfig = roomConfig;
    }
}
