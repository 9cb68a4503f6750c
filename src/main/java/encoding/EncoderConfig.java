package encoding;

import com.google.firebase.encoders.end4_2;
import com.google.firebase.encoders.mlgb_2;

import annotations2.NonNull;

/**
 * Self-bounded T lets register calls return the concrete config type for chaining.
 */
public interface EncoderConfig<T extends EncoderConfig<T>> {

    @NonNull
    <U> T registerObjectEncoder(@NonNull Class<U> clazz, @NonNull end4_2<? super U> encoder);

    @NonNull
    <U> T registerValueEncoder(@NonNull Class<U> clazz, @NonNull mlgb_2<? super U> encoder);
}
