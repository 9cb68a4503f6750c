package provider;

/**
 * There is only one abstract method, so a lambda can implement it.
 */
public interface Provider<T> {

    /**
     * Возвращает экземпляр типа T.
     *
     * @return Экземпляр типа T.
     */
    T get();
}
