package requester;

/**
 * 请求接口<br>
 * 可继承此接口实现不同的请求功能
 */
public interface Requester {
}
