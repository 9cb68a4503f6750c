/*
 * Builds contract effects: each builder method returns a marker type from this package, and
 * callers refine the return markers through ReturnsScope.returns(boolean), which yields a
 * ContractDsl. DefaultImpls handles callsInPlace when kind is left out.
 */
package contracts;

@kotlin.internal.ContractsDsl
@kotlin.SinceKotlin(version = "1.3")
@contracts.ExperimentalContractApi
public interface ContractBuilder {
    
    /**
     * 声明 lambda 按 kind 所示方式被调用。
     *
     * @param lambda 被调用的函数
     *
     * @param kind 调用方式
     */
    @kotlin.internal.ContractsDsl
    @org.jetbrains.annotations.NotNull
    <R> contracts.ContractEffect callsInPlace(@org.jetbrains.annotations.NotNull kotlin.Function<? extends R> lambda,
            @org.jetbrains.annotations.NotNull kotlin.contracts.InvocationKind kind);

    /**
     * The result is a ReturnsScope, so returns(boolean) can be chained on it.
     */
    @kotlin.internal.ContractsDsl
    @org.jetbrains.annotations.NotNull
    contracts.ContractEffectMarker returns();

    @kotlin.internal.ContractsDsl
    @org.jetbrains.annotations.NotNull
    contracts.ContractEffectMarker returnsValue(@org.jetbrains.annotations.Nullable java.lang.Object value);

    /**
     * ReturnsNotNull is also a ReturnsScope, so it can be refined the same way.
     */
    @kotlin.internal.ContractsDsl
    @org.jetbrains.annotations.NotNull
    contracts.ReturnsNotNull returnsNotNull();
    

    public final class DefaultImpls {
        
        /**
         * 处理带默认参数的调用：kind 省略时取 {@link kotlin.contracts.InvocationKind#UNKNOWN}，
         * $handler 非空时不支持。
         */
        public static contracts.ContractEffect callsInPlace(contracts.ContractBuilder thiz, kotlin.Function lambda, kotlin.contracts.InvocationKind kind, int $mask, java.lang.Object $handler) {
            if ($handler != null) {
                throw new java.lang.UnsupportedOperationException("Super calls with default arguments not supported in this target, function: callsInPlace");
            }
            // Bit 0x2 stands for the second argument, kind: a mask of 0x2 or 0x3 replaces kind,
            // while 0x1 or 0 keeps the caller's value.
            if (($mask & 0x2) != 0)
                kind = kotlin.contracts.InvocationKind.UNKNOWN;
            // Always ends in the instance method, so the mask only changes which kind it receives.
            return thiz.callsInPlace(lambda, kind);
        }
    }
}
