package routing;

import java.util.Map;

/**
 * 根加载器,将分组对应的加载器添加到 routes 中
 *
 */
public interface RouteRootLoader {
    /**
     * 载入路径的根加载器
     *
     * @param routes 从根节点到分组加载器
     */
    void loadInto(Map<String, Class<? extends RouteGroupLoader>> routes);
}
