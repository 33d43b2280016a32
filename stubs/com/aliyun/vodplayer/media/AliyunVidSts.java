// Stand-in for the Aliyun VOD player SDK's AliyunVidSts (not served): the STS credentials of a video.
package com.aliyun.vodplayer.media;

public class AliyunVidSts {
    private String vid;
    private String acId;
    private String akSceret;
    private String securityToken;

    public String getVid() { return vid; }
    public String getAcId() { return acId; }
    public String getAkSceret() { return akSceret; }
    public String getSecurityToken() { return securityToken; }
}
