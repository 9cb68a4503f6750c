package requester;

/**
 * 异步类型请求接口
 */
public interface AsyncRequester extends Requester {

    /**
     * 实现数据请求实际执行方法
     *
     * @param targetPagePath   目标页面路径
     * @param requestCode      请求码
     * @param extras           请求数据
     * @param requestCallback  请求回调
     */
    abstract void doAsyncRequest(String targetPagePath, int requestCode, androidx.collection.ArrayMap<String, Object> extras, RequestCallback requestCallback);
}
