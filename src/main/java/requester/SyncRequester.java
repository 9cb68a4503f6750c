package requester;

import com.ixvoro.android.route.call.model.ResponseModel;

/**
 * 同步类型请求接口
 */
public interface SyncRequester extends Requester {

    /**
     * 实现数据请求实际执行方法
     *
     * @param targetPagePath 目标页面路径
     * @param requestCode    请求码
     * @param extras         请求数据
     */
    abstract ResponseModel doSyncRequest(String targetPagePath, int requestCode, androidx.collection.ArrayMap<String, Object> extras);
}
