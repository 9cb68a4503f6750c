package requester;

/**
 * 请求回调接口
 */
public interface RequestCallback {

    /**
     * 请求失败事件
     *
     * @param targetPagePath 目标页面路径
     * @param requestCode    请求码
     * @param message        回调消息介绍
     */
    void onFail(String targetPagePath, int requestCode, String message);

    /**
     * 请求成功事件
     *
     * @param targetPagePath 目标页面路径
     * @param requestCode    请求码
     * @param message        回调消息介绍
     */
    void onSuccess(String targetPagePath, int requestCode, String message);
}
