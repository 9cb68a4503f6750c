package encoding;

import androidx.annotation.NonNull;

/**
 * Implementations register their encoders on the given config, which is never null.
 */
public interface Configurator {
    /**
     * Configure {@code config} instance
     */
    void configure(@NonNull EncoderConfig<?> config);
}
