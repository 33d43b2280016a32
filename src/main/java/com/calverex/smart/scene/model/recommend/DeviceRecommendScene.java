/*
 * Groups recommendation entries under String keys as a LinkedHashMap of ordered lists. It has the
 * same shape as AIGCRecommendScene but its own nested record type. Each RecommendSceneData holds
 * only strings: identifiers, a name, a jump type and URL, a recommend source, and display values
 * for background, colour, icon and icon title. Key order comes from the source map given to the
 * constructor, and each record prints all its fields through toString.
 */
package com.calverex.smart.scene.model.recommend;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lookups and iteration come straight from LinkedHashMap, and since the record declares no equals,
 * two maps compare equal only when they hold the same record objects.
 */
public class DeviceRecommendScene extends LinkedHashMap<String, List<DeviceRecommendScene.RecommendSceneData>> implements Serializable {
    /**
     * No no-argument constructor exists, and a null map throws NullPointerException. The copied
     * lists remain shared with the source map, so edits through one show in the other.
     */
    public DeviceRecommendScene(LinkedHashMap<String, List<RecommendSceneData>> map) {
        super(map);
    }

    /**
     * Unrelated to AIGCRecommendScene.RecommendSceneData despite the same simple name. Every field
     * is a String, so an unset value is null, never a default.
     */
    public static class RecommendSceneData implements Serializable {
        private String background;
        private String displayColor;
        private String iconTitle;
        private String iconUrl;
        private String jumpType;
        private String jumpUrl;
        private String libraryId;
        private String name;
        private String recommendId;
        private String recommendSource;

        @Override
        public String toString() {
            // Prints recommendId first and iconTitle last, an order unlike the field declarations,
            // and an unset field shows inside its quotes, as in name='null'.
            return "RecommendSceneData{" +
                    "recommendId='" + recommendId + '\'' +
                    ", libraryId='" + libraryId + '\'' +
                    ", name='" + name + '\'' +
                    ", jumpType='" + jumpType + '\'' +
                    ", jumpUrl='" + jumpUrl + '\'' +
                    ", recommendSource='" + recommendSource + '\'' +
                    ", background='" + background + '\'' +
                    ", displayColor='" + displayColor + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", iconTitle='" + iconTitle + '\'' +
                    '}';
        }

        public String getBackground() {
            return background;
        }

        public String getDisplayColor() {
            return displayColor;
        }

        public String getIconTitle() {
            return iconTitle;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getLibraryId() {
            return libraryId;
        }

        public String getName() {
            return name;
        }

        public String getRecommendId() {
            return recommendId;
        }

        public String getRecommendSource() {
            return recommendSource;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setDisplayColor(String displayColor) {
            this.displayColor = displayColor;
        }

        public void setIconTitle(String iconTitle) {
            this.iconTitle = iconTitle;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setLibraryId(String libraryId) {
            this.libraryId = libraryId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRecommendId(String recommendId) {
            this.recommendId = recommendId;
        }

        public void setRecommendSource(String recommendSource) {
            this.recommendSource = recommendSource;
        }
    }
}
