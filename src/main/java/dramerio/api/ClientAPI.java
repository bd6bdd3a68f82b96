package dramerio.api;

import com.FFmpeg.AudioRecorder;
import com.FFmpeg.AudioRender;
import com.FFmpeg.FFPlayer;

import dramerio.api.client.http.HttpClient;
import dramerio.api.client.http.listener.HttpAssistantFormatListener;
import dramerio.api.client.http.listener.HttpControlIndexListener;
import dramerio.api.client.http.listener.HttpControlUpdateListener;
import dramerio.api.client.http.listener.HttpControlViewListener;
import dramerio.api.client.http.listener.HttpDeviceCreateListener;
import dramerio.api.client.http.listener.HttpDeviceDeleteListener;
import dramerio.api.client.http.listener.HttpDeviceIndexListener;
import dramerio.api.client.http.listener.HttpDevicePlaybackListener;
import dramerio.api.client.http.listener.HttpDeviceRenameListener;
import dramerio.api.client.http.listener.HttpDeviceShowListener;
import dramerio.api.client.http.listener.HttpDeviceStatusListener;
import dramerio.api.client.http.listener.HttpDeviceViewListener;
import dramerio.api.client.http.listener.HttpIndexCheckListener;
import dramerio.api.client.http.listener.HttpListener;
import dramerio.api.client.http.listener.HttpLoginListener;
import dramerio.api.client.http.listener.HttpLogoutListener;
import dramerio.api.client.http.listener.HttpMsgBindListener;
import dramerio.api.client.http.listener.HttpMsgDetailListener;
import dramerio.api.client.http.listener.HttpMsgListListener;
import dramerio.api.client.http.listener.HttpMsgRecorderListener;
import dramerio.api.client.http.listener.HttpRegisterListener;
import dramerio.api.client.http.listener.HttpRegisterValidListener;
import dramerio.api.client.http.listener.HttpReturnsUpdateListener;
import dramerio.api.client.http.listener.HttpShareDeleteListener;
import dramerio.api.client.http.listener.HttpShareIndexListener;
import dramerio.api.client.http.listener.HttpShareSearchListener;
import dramerio.api.client.http.listener.HttpSmsCreateListener;
import dramerio.api.client.http.listener.HttpSmsValidateListener;
import dramerio.api.client.http.listener.HttpUserForgetPasswordListener;
import dramerio.api.client.http.listener.HttpUserRenameListener;
import dramerio.api.client.http.listener.HttpUserRestPasswordListener;
import dramerio.api.client.http.listener.HttpUserUpPasswdListener;
import dramerio.api.client.http.listener.HttpUserViewListener;
import dramerio.api.client.http.listener.HttpVideoShareListener;

/**
 * Facade over the HTTP client and the native player. Account, device and share requests go to
 * HttpClient.instance() and return nothing; results arrive through the listener given to the
 * matching setter, which is handed to HttpClient rather than kept here. Playback and recording
 * calls go to FFPlayer.instance(), and audio output and talk-back go to the AudioRender and
 * AudioRecorder singletons.
 */
public class ClientAPI {
    //全局对象
    private static ClientAPI clientAPI = null;

    private HttpAssistantFormatListener mHttpAssistantFormatListener;
    private HttpControlIndexListener mHttpControlIndexListener;
    private HttpControlUpdateListener mHttpControlUpdateListener;
    private HttpControlViewListener mHttpControlViewListener;
    private HttpDeviceCreateListener mHttpDeviceCreateListener;
    private HttpDeviceDeleteListener mHttpDeviceDeleteListener;
    private HttpDeviceIndexListener mHttpDeviceIndexListener;
    private HttpDevicePlaybackListener mHttpDevicePlaybackListener;
    private HttpDeviceRenameListener mHttpDeviceRenameListener;
    private HttpDeviceShowListener mHttpDeviceShowListener;
    private HttpDeviceStatusListener mHttpDeviceStatusListener;
    private HttpDeviceViewListener mHttpDeviceViewListener;
    private HttpIndexCheckListener mHttpIndexCheckListener;
    private HttpListener mHttpListener;
    private HttpLoginListener mHttpLoginListener;
    private HttpLogoutListener mHttpLogoutListener;
    private HttpMsgBindListener mHttpMsgBindListener;
    private HttpMsgDetailListener mHttpMsgDetailListener;
    private HttpMsgListListener mHttpMsgListListener;
    private HttpMsgRecorderListener mHttpMsgRecorderListener;
    private HttpRegisterListener mHttpRegisterListener;
    private HttpRegisterValidListener mHttpRegisterValidListener;
    private HttpReturnsUpdateListener mHttpReturnsUpdateListener;
    private HttpShareDeleteListener mHttpShareDeleteListener;
    private HttpShareIndexListener mHttpShareIndexListener;
    private HttpShareSearchListener mHttpShareSearchListener;
    private HttpSmsCreateListener mHttpSmsCreateListener;
    private HttpSmsValidateListener mHttpSmsValidateListener;
    private HttpUserForgetPasswordListener mHttpUserForgetPasswordListener;
    private HttpUserRenameListener mHttpUserRenameListener;
    private HttpUserRestPasswordListener mHttpUserRestPasswordListener;
    private HttpUserUpPasswdListener mHttpUserUpPasswdListener;
    private HttpUserViewListener mHttpUserViewListener;
    private HttpVideoShareListener mHttpVideoShareListener;

    private String username = "";
    private String token = "";

    private String TAG = "ClientAPI";
    private String Version = "1.0.0.3";
    public static ClientAPI instance() {

        // Created on the first call and shared by every caller afterwards.
        if(clientAPI == null) {
            clientAPI = new ClientAPI();
        }
        return clientAPI;
    }

    /**
     * 获取版本号
     * @return 版本
     */
    public String API_Version() {
        // The version of this wrapper is fixed in the class; it is not read from the server or the
        // native library.
        return Version;
    }
    /**
     * 设置版本检查回调监听器
     * @param httpAppVersionListener 版本检查回调监听器
     */
    public void setAppVersionListener(HttpIndexCheckListener httpAppVersionListener) {
        HttpClient.instance().setHttpAppVersionListener(httpAppVersionListener);
    }

    /**
     * 初始化函数
     * @param path 路径
     * @param cpu cpu个数
     * @param log 日志
     */
    public void StartUp(String path, int cpu, int log) {
        // Run this before the player calls below, which go through the same FFPlayer.instance().
        FFPlayer.instance().startUp(path, cpu, log);
    }

    /**
     * 设置http监听器， 监听http请求回调
     * @param httpListener http监听器
     */
    public void setHttpListener(HttpListener httpListener) {
        HttpClient.instance().setHttpListener(httpListener);
    }

    /**
     * 用户注册
     *
     * @param user_name 用户名
     * @param pass_word 密码
     * @param user_mobile 手机号
     * @param real_name 真实姓名
     */
    public void Register(String user_name, String pass_word, String user_mobile, String real_name) {
        // Both boolean flags are fixed to true, and callers cannot change them through this
        // method.
        HttpClient.instance().register(true, user_name, pass_word, user_mobile, real_name, true);
    }

    /**
     * 设置注册结果回调监听器
     *
     * @param httpRegisterListener 注册结果回调监听器
     */
    public void setRegisterListener(HttpRegisterListener httpRegisterListener) {
        HttpClient.instance().setHttpRegisterListener(httpRegisterListener);
    }

    /**
     * 软件升级
     *
     * @param current_version 当前版本号
     * @param account 账号
     * @param appid 应用ID
     * @param build 构建号
     * @param isCall 是否回调
     */
    public void Upgrade(String current_version, String account, String appid, String build, boolean isCall) {
        // isCall is passed through unchanged, unlike UserRename, ControlIndex and ShareDelete,
        // which force it.
        HttpClient.instance().IndexCheck(current_version, account, appid, build, isCall);
    }

    /**
     * 设置升级结果回调函数
     *
     * @param httpIndexCheckListener 升级结果回调函数
     */
    public void setUpgradeListener(HttpIndexCheckListener httpIndexCheckListener) {
    }

    /**
     * 用户登录
     *
     * @param user_name 用户名
     * @param pass_word 密码
     */
    public void Login(String user_name, String pass_word) {
        HttpClient.instance().login(user_name, pass_word);
    }

    /**
     * 设置用户登录回调函数
     *
     * @param httpLoginListener 登录结果回调函数
     */
    public void setLoginListener(HttpLoginListener httpLoginListener) {
        HttpClient.instance().setHttpLoginListener(httpLoginListener);
    }

    /**
     * 用户登出
     *
     * @param user_name 用户名
     * @param pass_word 密码
     */
    public void Logout(String user_name, String pass_word) {
        // Logout sends the user name and password, not a token.
        HttpClient.instance().Logout(user_name, pass_word);
    }

    /**
     * 设置登出回调函数
     *
     * @param httpLogoutListener 登出回调函数
     */
    public void setLogoutListener(HttpLogoutListener httpLogoutListener) {
        HttpClient.instance().setHttpLogoutListener(httpLogoutListener);
    }

    /**
     * 用户重命名
     *
     * @param token 用户token
     * @param real_name 昵称
     * @param isCall 未使用，始终传true
     */
    public void UserRename(String token, String real_name, boolean isCall) {
        HttpClient.instance().UserRename(token, real_name, true);
    }

    /**
     * 设置重命名回调函数
     *
     * @param httpUserRenameListener 重命名回调函数
     */
    public void setUserRenameListener(HttpUserRenameListener httpUserRenameListener) {
        HttpClient.instance().setHttpUserRenameListener(httpUserRenameListener);
    }

    /**
     * 获取用户昵称
     *
     * @param token token值
     * @param flag 标志
     */
    public void UserNickName(String token, boolean flag) {
        HttpClient.instance().userView(token, flag);
    }

    /**
     * 设置用户昵称回调函数
     *
     * @param httpUserViewListener 用户昵称回调函数
     */
    public void setUserNickNameListener(HttpUserViewListener httpUserViewListener) {
        HttpClient.instance().setHttpUserViewListener(httpUserViewListener);
    }

    /**
     * 用户找回密码
     *
     * @param Mobile 手机号
     */
    public void UserForgetPassword(String Mobile) {
        HttpClient.instance().UserForgetPassword(Mobile);
    }

    /**
     * 设置忘记密码回调函数
     *
     * @param httpUserForgetPasswordListener 忘记密码回调函数
     */
    public void setUserForgetPasswordListener(HttpUserForgetPasswordListener httpUserForgetPasswordListener) {
        HttpClient.instance().setHttpUserForgetPasswordListener(httpUserForgetPasswordListener);
    }

    /**
     * 获取被分享的视频信息列表
     *
     * @param flag 标志
     */
    public void ShareIndex(boolean flag) {
        HttpClient.instance().ShareIndex(flag);
    }

    /**
     * 设置获取被分享的视频信息列表回调函数
     *
     * @param httpShareIndexListener 被分享的视频信息列表回调函数
     */
    public void setShareIndexListener(HttpShareIndexListener httpShareIndexListener) {
        HttpClient.instance().setHttpShareIndexListener(httpShareIndexListener);
    }

    /**
     * 设置分享回调函数
     *
     * @param httpShareSearchListener 分享回调函数
     */
    public void setShareSearchListener(HttpShareSearchListener httpShareSearchListener) {
        HttpClient.instance().setHttpShareSearchListener(httpShareSearchListener);
    }

    /**
     * 获取辅助摄像头信息
     *
     * @param token token值
     * @param device_id 设备ID
     * @param channel_id 通道ID
     * @param isCall 是否回调
     */
    public void ControlView(String token, String device_id, String channel_id, boolean isCall) {
        HttpClient.instance().controlView(token, device_id, channel_id, isCall);
    }

    /**
     * 设置辅助摄像头回调函数
     *
     * @param httpControlViewListener 辅助摄像头列表回调函数
     */
    public void setControlViewListener(HttpControlViewListener httpControlViewListener) {
        HttpClient.instance().setHttpControlViewListener(httpControlViewListener);
    }

    /**
     * 用户更新密码
     *
     * @param token token值
     * @param user_name 用户名
     * @param pass_word 旧密码
     * @param newpass_word 新密码
     * @param isCall 是否回调
     */
    public void UserUpdatePassword(String token, String user_name, String pass_word, String newpass_word, boolean isCall) {
        HttpClient.instance().userUpPasswd(token, user_name, pass_word, newpass_word, isCall);
    }

    /**
     * 设置更新密码回调函数
     *
     * @param httpUserUpPasswdListener 更新密码回调函数
     */
    public void setUserUpPasswdListener(HttpUserUpPasswdListener httpUserUpPasswdListener) {
        HttpClient.instance().setHttpUserUpPasswdListener(httpUserUpPasswdListener);
    }

    /**
     * 用户重置密码
     *
     * @param user_mobile 手机号
     * @param pass_word 新密码
     * @param ver_code 验证码
     */
    public void UserRestPassword(String user_mobile, String pass_word, String ver_code) {
        HttpClient.instance().UserRestPassword(user_mobile, pass_word, ver_code);
    }

    /**
     * 设置密码重置结果回调函数
     *
     * @param httpUserRestPasswordListener 密码重置结果回调函数
     */
    public void setUserResetPasswordListener(HttpUserRestPasswordListener httpUserRestPasswordListener) {
        HttpClient.instance().setHttpUserRestPasswordListener(httpUserRestPasswordListener);
    }

    /**
     * 发送短信验证码
     *
     * @param mobile 手机号
     */
    public void SMSCreate(String mobile) {
        HttpClient.instance().smsCreate(mobile);
    }

    /**
     * 设置短信发送结果回调函数
     *
     * @param httpSmsCreateListener 短信发送结果回调函数
     */
    public void setSMSCreateListener(HttpSmsCreateListener httpSmsCreateListener) {
        HttpClient.instance().setHttpSmsCreateListener(httpSmsCreateListener);
    }

    /**
     * 验证短信验证码
     *
     * @param mobile 手机号
     * @param verification 验证码
     */
    public void SMSValidate(String mobile, String verification) {
        HttpClient.instance().smsValidate(mobile, verification);
    }

    /**
     * 设置短信验证码结果回调函数
     *
     * @param httpSmsValidateListener 短信验证码结果回调函数
     */
    public void setSMSValidateListener(HttpSmsValidateListener httpSmsValidateListener) {
        HttpClient.instance().setHttpSmsValidateListener(httpSmsValidateListener);
    }

    /**
     * 获取设备列表
     *
     * @param token token值
     * @param isCall 是否回调
     */
    public void DeviceIndex(String token, boolean isCall) {
        HttpClient.instance().DeviceIndex(token, isCall);
    }

    /**
     * 设置设备获取结果回调函数
     *
     * @param httpDeviceIndexListener 设备获取结果回调函数
     */
    public void setDeviceIndexListener(HttpDeviceIndexListener httpDeviceIndexListener) {
        HttpClient.instance().setHttpDeviceIndexListener(httpDeviceIndexListener);
    }

    /**
     * 绑定设备
     *
     * @param token token值
     * @param device_name 设备名称，为空时使用"auto"
     * @param series_id 设备SN
     */
    public void DeviceCreate(String token, String device_name, String series_id) {
        // Only the empty string becomes "auto"; null, or a name made of spaces, is forwarded as
        // given.
        if ("".equals(device_name)) {
            HttpClient.instance().DeviceCreate(token, "auto", series_id);
        } else {
            HttpClient.instance().DeviceCreate(token, device_name, series_id);
        }
    }

    /**
     * 设置设备绑定结果回调函数
     *
     * @param httpDeviceCreateListener 设备绑定结果回调函数
     */
    public void setDeviceCreateListener(HttpDeviceCreateListener httpDeviceCreateListener) {
        HttpClient.instance().setHttpDeviceCreateListener(httpDeviceCreateListener);
    }

    /**
     * 删除设备
     *
     * @param device_id 设备ID
     * @param channel_id 通道ID
     * @param token token值
     */
    public void DeviceDelete(String device_id, String channel_id, String token) {
        // The token comes last here, whereas ControlView and DeviceIndex take it first; all are
        // Strings, so a swapped order still compiles.
        HttpClient.instance().DeviceDelete(device_id, channel_id, token);
    }

    /**
     * 设置设备删除结果回调函数
     *
     * @param httpDeviceDeleteListener 设备删除结果回调函数
     */
    public void setDeviceDeleteListener(HttpDeviceDeleteListener httpDeviceDeleteListener) {
        HttpClient.instance().setHttpDeviceDeleteListener(httpDeviceDeleteListener);
    }

    /**
     * 获取设备详细信息
     *
     * @param device_id 设备ID
     * @param channel_id 通道ID
     * @param token token值
     */
    public void DeviceView(String device_id, int channel_id, String token) {
        // channel_id is an int here and in DeviceRename, VideoShare and the player calls, but a
        // String in ControlView and ControlUpdate.
        HttpClient.instance().DeviceView(device_id, channel_id, token);
    }

    /**
     * 设置设备信息回调函数
     *
     * @param httpDeviceViewListener 设备信息回调函数函数
     */
    public void setDeviceViewListener(HttpDeviceViewListener httpDeviceViewListener) {
        HttpClient.instance().setHttpDeviceViewListener(httpDeviceViewListener);
    }

    /**
     * 获取设备状态
     *
     * @param device_id 设备ID
     */
    public void DeviceStatus(String device_id) {
        // Only the device id is sent, with no token.
        HttpClient.instance().getDeviceStatus(device_id);
    }

    /**
     * 设置设备状态回调函数
     *
     * @param httpDeviceStatusListener 设备状态回调函数函数
     */
    public void setDeviceStatusListener(HttpDeviceStatusListener httpDeviceStatusListener) {
        HttpClient.instance().setHttpDeviceStatusListener(httpDeviceStatusListener);
    }

    /**
     * 设备重命名
     *
     * @param device_id 设备ID
     * @param channel_id 通道ID
     * @param device_name 设备名称
     * @param token token值
     */
    public void DeviceRename(String device_id, int channel_id, String device_name, String token) {
        HttpClient.instance().DeviceRename(device_id, channel_id, device_name, token);
    }

    /**
     * 设置设备重命名回调函数
     *
     * @param httpDeviceRenameListener 设备重命名回调函数
     */
    public void setDeviceRenameListener(HttpDeviceRenameListener httpDeviceRenameListener) {
        HttpClient.instance().setHttpDeviceRenameListener(httpDeviceRenameListener);
    }

    /**
     * 设备分享
     *
     * @param device_id 设备ID
     * @param channel_id 通道ID
     * @param expires 过期时间
     * @param token token值
     */
    public void VideoShare(String device_id, int channel_id, int expires, String token) {
        // expires is forwarded as is; this layer applies no range or unit.
        HttpClient.instance().VideoShare(device_id, channel_id, expires, token);
    }

    /**
     * 设置分享回调函数
     *
     * @param httpVideoShareListener 分享回调函数
     */
    public void setVideoShareListener(HttpVideoShareListener httpVideoShareListener) {
        HttpClient.instance().setHttpVideoShareListener(httpVideoShareListener);
    }

    /**
     * 获取辅助摄像头列表
     *
     * @param token token值
     * @param isCall 未使用，始终传false
     */
    public void ControlIndex(String token, boolean isCall) {
        HttpClient.instance().controlIndex(token, false);
    }

    /**
     * 设置辅助摄像头列表回调函数
     *
     * @param httpControlIndexListener 辅助摄像头列表回调函数
     */
    public void setControlIndexListener(HttpControlIndexListener httpControlIndexListener) {
        HttpClient.instance().setHttpControlIndexListener(httpControlIndexListener);
    }

    /**
     * 辅助摄像头状态更新
     *
     * @param token token值
     * @param device_id 设备ID
     * @param channel_id 通道ID
     * @param status 状态值
     * @param isCall 是否回调
     */
    public void ControlUpdate(String token, String device_id, String channel_id, int status, boolean isCall) {
        // status is forwarded unchanged, with no check made here.
        HttpClient.instance().controlUpdate(token, device_id, channel_id, status, isCall);
    }

    /**
     * 设置辅助摄像头状态更新回调函数
     *
     * @param httpControlUpdateListener 辅助摄像头状态更新回调函数
     */
    public void setControlUpdateListener(HttpControlUpdateListener httpControlUpdateListener) {
        HttpClient.instance().setHttpControlUpdateListener(httpControlUpdateListener);
    }

    /**
     * 删除分享文件
     *
     * @param token token值
     * @param device_id 设备ID
     * @param channel_id 通道ID
     * @param share_id 分享ID
     * @param isCall 未使用，始终传true
     */
    public void ShareDelete(String token, String device_id, int channel_id, long share_id, boolean isCall) {
        // share_id is a long, unlike the int channel_id beside it.
        HttpClient.instance().ShareDelete(token, device_id, channel_id, share_id, true);
    }

    /**
     * 设置删除分享文件回调函数
     *
     * @param httpShareDeleteListener 删除分享文件回调函数
     */
    public void setShareDeleteListener(HttpShareDeleteListener httpShareDeleteListener) {
        HttpClient.instance().setHttpShareDeleteListener(httpShareDeleteListener);
    }

    /**
     * 回放开关更新
     *
     * @param token token值
     * @param device_id 设备ID
     * @param channel_id 通道ID
     * @param day 天数
     * @param open 回放开关
     * @param rate 码流
     * @param isCall 是否回调
     */
    public void ReturnUpdate(String token, String device_id, int channel_id, int day, int open, int rate, boolean isCall) {
        // day, open and rate are all ints in this order; a swap still compiles, so keep the order
        // HttpClient.returnsUpdate expects.
        HttpClient.instance().returnsUpdate(token, device_id, channel_id, day, open, rate, isCall);
    }

    /**
     * 设置回放开关更新回调函数
     *
     * @param httpReturnsUpdateListener 回放开关更新回调函数
     */
    public void setReturnUpdateListener(HttpReturnsUpdateListener httpReturnsUpdateListener) {
        HttpClient.instance().setHttpReturnsUpdateListener(httpReturnsUpdateListener);
    }
    /*
     * C层以下JAVA层调用函数
     *
     * 音频主要函数
     * -----------------------------------------------------------------------------------------------------------------
     * AudioEnable, AudioType, AudioSampleRate, AudioChannel, AudioData, AudioSize, AudioPlayPlay, AudioPlayData
     * AudioPlayPause, AudioPlayStop, AudioPlayRelease
     * AudioRecordStart, AudioRecordStop, AudioRecordCancel, AudioRecordClose, AudioMute
     * -----------------------------------------------------------------------------------------------------------------
     * 视频主要函数
     * -----------------------------------------------------------------------------------------------------------------
     * VideoInit, VideoStart, VideoPlayBack, VideoData, VideoSize, VideoWidth, VideoHeight, VideoPlay
     * VideoStop, VideoPause, YunTai
     * -----------------------------------------------------------------------------------------------------------------
     */

    /**
     * 检测是否有音频
     *
     * @return 是否有音频
     */
    public int AudioEnable() {
        // Returns an int flag rather than a boolean, straight from FFPlayer.
        return FFPlayer.instance().haveAudio();
    }

    /**
     * 获取音频类型
     *
     * @return 音频类型
     */
    public int AudioType() {
        return FFPlayer.instance().getAudioType();
    }

    /**
     * 获取音频采样率
     *
     * @return 音频采样率
     */
    public int AudioSampleRate() {
        return FFPlayer.instance().getAudioSampRate();
    }

    /**
     * 获取音频channel
     *
     * @return audio channel
     */
    public int AudioChannel() {
        return FFPlayer.instance().getAudioChannel();
    }

    /**
     * 获取音频播放数据,对应AudioSize
     *
     * @param size 数据大小
     * @return 所需音频数据
     */
    public byte[] AudioData(int size) {
        // Pass the size AudioSize just returned, so the array matches the current frame.
        return FFPlayer.instance().audioFrameData(size);
    }

    /**
     * 获取音频帧数据大小
     *
     * @return 音频帧大小
     */
    public int AudioSize() {
        return FFPlayer.instance().audioFrameDataSize();
    }

    /**
     * 播放
     */
    public static void AudioPlayPlay() {
        // The audio output and talk-back methods are static and act on their own singletons, so
        // they can be called without instance().
        AudioRender.getInstance().Play();
    }

    /**
     * 写入播放数据
     *
     * @param data data
     * @param size size
     */
    public static void AudioPlayData(byte[] data, int size) {
        AudioRender.getInstance().WriteData(data, size);
    }

    /**
     * 暂停
     */
    public static void AudioPlayPause() {
        AudioRender.getInstance().Pause();
    }

    /**
     * 停止
     */
    public static void AudioPlayStop() {
        AudioRender.getInstance().Stop();
    }

    /**
     * 释放
     */
    public static void AudioPlayRelease() {
        AudioRender.getInstance().Release();
    }

    /**
     * 语音对讲开始
     */
    public static void AudioRecordStart() {
        AudioRecorder.getInstance().startRecord();
    }

    /**
     * 语音对讲停止
     */
    public static void AudioRecordStop() {
        AudioRecorder.getInstance().stopRecord();
    }

    /**
     * 取消语音对讲
     */
    public static void AudioRecordCancel() {
        AudioRecorder.getInstance().cancelRecord();
    }

    /**
     * 关闭语音对讲
     */
    public static void AudioRecordClose() {
        AudioRecorder.getInstance().destoryRecord();
    }

    /**
     * 静音
     *
     * @param device_id 设备ID
     * @param channel_id 通道ID
     * @param rate 码流
     * @param mute 静音开关
     */
    public void AudioMute(String device_id, int channel_id, int rate, boolean mute) {
        // Like VideoPlay, VideoStop, VideoPause and YunTai, this takes the device, channel and
        // rate triple; keep the three consistent across the calls for one stream.
        FFPlayer.instance().audioMute(device_id, channel_id, rate, mute);
    }

    /*========================Video===========================*/

    /**
     * 视频初始化函数
     *
     * @param isrgb 是否RGB
     * @param videotype 视频类型
     * @param samplerate 采样率
     * @param channel 声道
     */
    public void VideoInit(boolean isrgb, int videotype, int samplerate, int channel) {
        FFPlayer.instance().init(isrgb, videotype, samplerate, channel);
    }

    /**
     * 视频播放开始
     *
     * @param username 用户名
     * @param token token值
     * @param device_id 设备ID
     * @param channel_id 通道ID
     * @param rate 码流
     * @param group 分组
     */
    public void VideoStart(String username, String token, String device_id, int channel_id, int rate, int group) {
        // username and token come from the arguments, which shadow the fields of the same names.
        FFPlayer.instance().start(username, token, device_id, channel_id, rate, group);
    }

    /**
     * 回放函数
     *
     * @param device_id 设备ID
     * @param channel_id 通道ID
     * @param rate 码流
     * @param timestamps 时间戳
     * @param pull 拉流
     */
    public void VideoPlayBack(String device_id, int channel_id, int rate, long timestamps, int pull) {
        // timestamps is a long, the same type VideoPlayBackTimeStemps returns for a device,
        // channel and rate.
        FFPlayer.instance().playBack(device_id, channel_id, rate, timestamps, pull);
    }


    /**
     * 获取视频数据
     *
     * @param size 数据大小
     * @param isPlayback 是否回放
     * @return 视频数据
     */
    public byte[] VideoData(int size, boolean isPlayback) {
        // Pass the size VideoSize returned; isPlayback chooses playback data over live data.
        return FFPlayer.instance().videoFrameData(size, isPlayback);
    }

    /**
     * 获取视频帧大小
     *
     * @return 视频帧大小
     */
    public int VideoSize() {
        return FFPlayer.instance().videoFrameDataSize();
    }

    /**
     * 视频宽
     *
     * @return 视频宽
     */
    public int VideoWidth() {
        return FFPlayer.instance().getVideoWidth();
    }

    /**
     * 回放可拉流
     *
     * @param device_id ID
     * @param channel_id 通道ID
     * @param rate 码流
     * @return 是否可拉流
     */
    public int VideoPlayBackEnable(String device_id, int channel_id, int rate) {
        // Returns an int, not a boolean, as FFPlayer gives it.
        return FFPlayer.instance().playBackTSEnable(device_id, channel_id, rate);
    }

    /**
     * 获取时间戳
     *
     * @param device_id ID
     * @param channel_id 通道ID
     * @param rate 码流
     * @return 时间戳
     */
    public long VideoPlayBackTimeStemps(String device_id, int channel_id, int rate) {
        return FFPlayer.instance().playBackTS(device_id, channel_id, rate);
    }

    /**
     * 视频高
     *
     * @return 视频高
     */
    public int VideoHeight() {
        return FFPlayer.instance().getVideoHeight();
    }

    /**
     * 视频播放
     *
     * @param device_id ID
     * @param channel_id 通道ID
     * @param rate 码流
     * @param group 分组
     * @return 播放结果
     */
    public int VideoPlay(String device_id, int channel_id, int rate, int group) {
        // Unlike VideoStart, no user name or token is passed here.
        return FFPlayer.instance().play(device_id, channel_id, rate, group);
    }

    /**
     * 视频停止
     *
     * @param device_id 设备ID
     * @param channel_id 通道ID
     * @param rate 码流
     * @param network 网络
     * @param exit 是否退出
     */
    public void VideoStop(String device_id, int channel_id, int rate, boolean network, boolean exit) {
        // network and exit reach FFPlayer.stop here, while VideoPause accepts the same two and
        // drops them, so the two signatures match only in shape.
        FFPlayer.instance().stop(device_id, channel_id, rate, network, exit);
    }

    /**
     * 视频暂停
     *
     * @param device_id 设备ID
     * @param channel_id 通道ID
     * @param rate 码流
     * @param network 未使用
     * @param exit 未使用
     */
    public void VideoPause(String device_id, int channel_id, int rate, boolean network, boolean exit) {
        FFPlayer.instance().pause(device_id, channel_id, rate);
    }

    /**
     * 云台控制
     *
     * @param device_id 设备ID
     * @param channel_id 通道ID
     * @param rate 码流
     * @param action 动作
     */
    public void YunTai(String device_id, int channel_id, int rate, int action) {
        // action is passed unchanged, with no range check here.
        FFPlayer.instance().action(device_id, channel_id, rate, action);
    }

    /**
     * 码率
     *
     * @return 码率
     */
    public int NetBitRate() {
        // Read from FFPlayer on every call; nothing is cached here.
        return FFPlayer.instance().getNetBits();
    }

    /*===================mp4===============*/

    /**
     * 录像
     *
     * @param filename 文件名
     * @param enable 是否启用
     */
    public void MP4WriteEnable(String filename, boolean enable) {
        // enable is forwarded together with the file name; false is passed through rather than
        // handled here.
        FFPlayer.instance().mp4WriteFileEnable(filename, enable);
    }

    /**
     * Ends MP4 writing; unlike MP4WriteEnable, it takes no file name.
     */
    public void MP4WriteClose() {
        FFPlayer.instance().mp4WriteFileClose();
    }

    /**
     * 全部退出
     */
    public void Destory() {
        // Only FFPlayer is torn down here; HttpClient, AudioRender and AudioRecorder are not
        // called, so AudioPlayRelease and AudioRecordClose are separate steps.
        FFPlayer.instance().destroy();
    }

}
