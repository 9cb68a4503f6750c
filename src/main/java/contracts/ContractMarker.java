/*
 * Empty root interface for ContractDsl, ContractEffect and, through ReturnsScope, both
 * return-effect types.
 */
package contracts;

@kotlin.internal.ContractsDsl
@kotlin.SinceKotlin(version = "1.3")
@contracts.ExperimentalContractApi
public interface ContractMarker {
}
