package routing;

import com.ixvoro.android.route.model.RouteMeta;

import java.util.Map;

/**
 * 路由分组加载器
 *
 */
public interface RouteGroupLoader {
    /**
     * 载入路线分组
     *
     * @param atlas 节点到元数据
     */
    void loadInto(Map<String, RouteMeta> atlas);
}
