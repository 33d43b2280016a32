// Stand-in for the ChirdSdk camera client (a device SDK, not served): no camera can be reached from
// here, so it keeps the connection state the app drives (connect, disconnect, streams, recording)
// and streams no video. Talk, audio, recording and snapshots report "unsupported" (-1).
package ChirdSdk;

public class CHD_Client {
    private ClientCallBack callBack;
    private String did;
    private boolean connected;
    private boolean videoOpen;

    public void setClientCallBack(ClientCallBack callBack) {
        this.callBack = callBack;
    }

    /** Returns 0 and counts as connected when a device id is given, else -1. */
    public int connectDevice(String did, String password) {
        this.did = did;
        connected = did != null && !did.isEmpty();
        return connected ? 0 : -1;
    }

    public void disconnectDevice() {
        boolean was = connected;
        connected = false;
        videoOpen = false;
        if (was && callBack != null) {
            callBack.disConnectCallBack();
        }
    }

    public boolean isConnect() {
        return connected;
    }

    public int openVideoStream() {
        videoOpen = connected;
        return connected ? 0 : -1;
    }

    public int openAudioStream() {
        return -1;
    }

    public int closeAudioStream() {
        return -1;
    }

    public boolean isOpenAudio() {
        return false;
    }

    public boolean isSupport() {
        return false;
    }

    public boolean isSupportAudio(String did) {
        return false;
    }

    public boolean isRecord() {
        return false;
    }

    public int startRecord(String path) {
        return -1;
    }

    public int stopRecord() {
        return -1;
    }

    public int snapShot(String path) {
        return -1;
    }

    public void startAudioTalk() {
    }

    public void stopAudioTalk() {
    }

    public String getVideoFrameBps() {
        return "0KB/s";
    }
}
