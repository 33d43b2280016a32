package com.dalmenix.uniplugin;

/**
 * Connection states drawn by VedioPageActivity.setDisConnect, one case for each constant.
 */
public enum VideoValueStatus {
    VIDEO_CONNECT_CREATE,//初始状态
    VIDEO_CONNECT_ING,//连接中
    VIDEO_CONNECT_SUCCESS,//连接成功
    VIDEO_CONNECT_FAIL,//连接失败
    VIDEO_NO_CAMERA//无摄像头
}
