/*
 * Builds an immutable member record through a nested builder. Each of the twelve fields is set on
 * the builder, copied once by the private constructor, and then only read through getters. A
 * typical chain is new Builder().setHomeId(5).setNickName("a").build(), which gives homeId 5,
 * nickName "a", memberId 0, admin false, customRoleId null and role -999.
 */
package com.calverex.smart.home.sdk.bean;

public class MemberWrapperBean {
    private String account;
    private boolean admin;
    private boolean autoAccept;
    private String countryCode;
    /**
     * A Long rather than a long, so it stays null unless setCustomRoleId supplies a value.
     */
    private Long customRoleId;
    private String headPic;
    private long homeId;
    private String invitationCode;
    private long memberId;
    private String nickName;
    private int role;
    private String uid;

    /**
     * Each setter stores its argument and returns the same builder so calls can be chained. Unset
     * fields keep Java defaults: 0, false or null.
     */
    public static final class Builder {
        private String account;
        private boolean admin;
        private boolean autoAccept;
        private String countryCode;
        private Long customRoleId;
        private String headPic;
        private long homeId;
        private String invitationCode;
        private long memberId;
        private String nickName;
        private String uid;
        /**
         * Starts at -999 rather than 0, so getRole on the built bean returns -999 whenever setRole
         * was never called.
         */
        private int role = -999;

        /**
         * Each call makes a new bean from the builder's current values. The builder can be changed
         * and built again without touching beans already built.
         */
        public MemberWrapperBean build() {
            return new MemberWrapperBean(this);
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public Builder setAdmin(boolean admin) {
            this.admin = admin;
            return this;
        }

        public Builder setAutoAccept(boolean autoAccept) {
            this.autoAccept = autoAccept;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setCustomRoleId(Long customRoleId) {
            this.customRoleId = customRoleId;
            return this;
        }

        public Builder setHeadPic(String headPic) {
            this.headPic = headPic;
            return this;
        }

        public Builder setHomeId(long homeId) {
            this.homeId = homeId;
            return this;
        }

        public Builder setInvitationCode(String invitationCode) {
            this.invitationCode = invitationCode;
            return this;
        }

        public Builder setMemberId(long memberId) {
            this.memberId = memberId;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setRole(int role) {
            this.role = role;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }
    }

    /**
     * Private, so a bean can only come from Builder.build. It copies all twelve builder fields,
     * and a field added to both classes but left out here would silently keep its default.
     */
    private MemberWrapperBean(Builder builder) {
        this.homeId = builder.homeId;
        this.nickName = builder.nickName;
        this.admin = builder.admin;
        this.memberId = builder.memberId;
        this.headPic = builder.headPic;
        this.account = builder.account;
        this.uid = builder.uid;
        this.countryCode = builder.countryCode;
        this.role = builder.role;
        this.autoAccept = builder.autoAccept;
        this.invitationCode = builder.invitationCode;
        this.customRoleId = builder.customRoleId;
    }

    public String getAccount() {
        return this.account;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public Long getCustomRoleId() {
        return this.customRoleId;
    }

    public String getHeadPic() {
        return this.headPic;
    }

    public long getHomeId() {
        return this.homeId;
    }

    public String getInvitationCode() {
        return this.invitationCode;
    }

    public long getMemberId() {
        return this.memberId;
    }

    public String getNickName() {
        return this.nickName;
    }

    public int getRole() {
        return this.role;
    }

    public String getUid() {
        return this.uid;
    }

    public boolean isAdmin() {
        return this.admin;
    }

    public boolean isAutoAccept() {
        return this.autoAccept;
    }
}
