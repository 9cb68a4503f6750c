/*
 * Empty type returned by returns and returnsValue, inheriting returns(boolean) from ReturnsScope.
 */
package contracts;

@kotlin.internal.ContractsDsl
@kotlin.SinceKotlin(version = "1.3")
@contracts.ExperimentalContractApi
public interface ContractEffectMarker extends contracts.ReturnsScope {
}
