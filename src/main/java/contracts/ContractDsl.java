/*
 * Empty marker returned by ReturnsScope.returns and placed under ContractMarker.
 */
package contracts;

@kotlin.internal.ContractsDsl
@kotlin.SinceKotlin(version = "1.3")
@contracts.ExperimentalContractApi
public interface ContractDsl extends contracts.ContractMarker {
}
