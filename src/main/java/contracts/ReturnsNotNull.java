/*
 * Empty type returned by returnsNotNull, inheriting returns(boolean) from ReturnsScope.
 */
package contracts;

@kotlin.internal.ContractsDsl
@kotlin.SinceKotlin(version = "1.3")
@contracts.ExperimentalContractApi
public interface ReturnsNotNull extends contracts.ReturnsScope {
}
