/*
 * Empty effect type returned by callsInPlace, extending only ContractMarker.
 */
package contracts;

@kotlin.internal.ContractsDsl
@kotlin.SinceKotlin(version = "1.3")
@contracts.ExperimentalContractApi
public interface ContractEffect extends contracts.ContractMarker {
}
