/*
 * Groups recommended scenes under String keys, each mapping to an ordered list of
 * RecommendSceneData records, by being a LinkedHashMap itself. Keys iterate in insertion order,
 * which the copy constructor takes from the iteration order of the map it is given. Each record is
 * a serializable bean of boxed fields, so any value can be absent. Its toString prints every field
 * for logging.
 */
package com.calverex.smart.scene.model.recommend;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Map equality is inherited, but RecommendSceneData declares no equals, so two instances match
 * only when their lists hold the very same record objects.
 */
public class AIGCRecommendScene extends LinkedHashMap<String, List<AIGCRecommendScene.RecommendSceneData>> implements Serializable {
    /**
     * This sole constructor needs a source map, and a null argument makes the LinkedHashMap copy
     * constructor throw NullPointerException. Entries are copied by reference, so each list stays
     * shared with the source and a change through either map shows in the other.
     */
    public AIGCRecommendScene(LinkedHashMap<String, List<RecommendSceneData>> map) {
        super(map);
    }

    /**
     * Shares its simple name with DeviceRecommendScene.RecommendSceneData, yet the two are
     * unrelated types, so imports and references must name the enclosing class.
     */
    public static class RecommendSceneData implements Serializable {
        private String category;
        /**
         * Counts, the payment flag and sceneType are boxed, so an unset value is null rather than
         * 0 or false, and unboxing one without a check throws NullPointerException.
         */
        private Integer hotCount;
        private Boolean payment;
        private String recommendSource;
        private String sceneCode;
        private String sceneIconUrl;
        private String sceneName;
        private String sceneTag;
        private Integer sceneType;
        private String templateId;
        private Integer userCount;
        private Integer viewCount;

        @Override
        public String toString() {
            // Fields print in this order, not declaration order, and an unset string shows inside
            // its quotes, as in templateId='null'.
            return "RecommendSceneData{" +
                    "templateId='" + templateId + '\'' +
                    ", sceneName='" + sceneName + '\'' +
                    ", sceneTag='" + sceneTag + '\'' +
                    ", sceneCode='" + sceneCode + '\'' +
                    ", sceneType=" + sceneType +
                    ", payment=" + payment +
                    ", category='" + category + '\'' +
                    ", sceneIconUrl='" + sceneIconUrl + '\'' +
                    ", hotCount=" + hotCount +
                    ", viewCount=" + viewCount +
                    ", userCount=" + userCount +
                    ", recommendSource='" + recommendSource + '\'' +
                    '}';
        }

        public String getCategory() {
            return category;
        }

        public Integer getHotCount() {
            return hotCount;
        }

        public Boolean getPayment() {
            return payment;
        }

        public String getRecommendSource() {
            return recommendSource;
        }

        public String getSceneCode() {
            return sceneCode;
        }

        public String getSceneIconUrl() {
            return sceneIconUrl;
        }

        public String getSceneName() {
            return sceneName;
        }

        public String getSceneTag() {
            return sceneTag;
        }

        public Integer getSceneType() {
            return sceneType;
        }

        public String getTemplateId() {
            return templateId;
        }

        public Integer getUserCount() {
            return userCount;
        }

        public Integer getViewCount() {
            return viewCount;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setHotCount(Integer hotCount) {
            this.hotCount = hotCount;
        }

        public void setPayment(Boolean payment) {
            this.payment = payment;
        }

        public void setRecommendSource(String recommendSource) {
            this.recommendSource = recommendSource;
        }

        public void setSceneCode(String sceneCode) {
            this.sceneCode = sceneCode;
        }

        public void setSceneIconUrl(String sceneIconUrl) {
            this.sceneIconUrl = sceneIconUrl;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public void setSceneTag(String sceneTag) {
            this.sceneTag = sceneTag;
        }

        public void setSceneType(Integer sceneType) {
            this.sceneType = sceneType;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public void setUserCount(Integer userCount) {
            this.userCount = userCount;
        }

        public void setViewCount(Integer viewCount) {
            this.viewCount = viewCount;
        }
    }
}
