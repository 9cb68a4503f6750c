/*
 * Common parent of both return-effect types; its returns(boolean) yields a ContractDsl.
 */
package contracts;

@kotlin.internal.ContractsDsl
@kotlin.SinceKotlin(version = "1.3")
@contracts.ExperimentalContractApi
public interface ReturnsScope extends contracts.ContractMarker {
    
    @kotlin.internal.ContractsDsl
    @org.jetbrains.annotations.NotNull
    @contracts.ExperimentalContractApi
    contracts.ContractDsl returns(boolean value);
}
