// Stand-in for the ChirdSdk camera SDK's playback date record (type only here).
package ChirdSdk.Apis;

public class st_DateInfo {
}
