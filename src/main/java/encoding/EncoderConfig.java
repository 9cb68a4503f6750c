/*
 * Fluent registration of Firebase object or value encoders per class. Each call returns the
 * self-type T, so registrations can chain.
 */
package encoding;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

import androidx.annotation.NonNull;

public interface EncoderConfig<T extends EncoderConfig<T>> {

    @NonNull
    <U> T registerObjectEncoder(@NonNull Class<U> clazz, @NonNull ObjectEncoder<? super U> encoder);

    @NonNull
    <U> T registerValueEncoder(@NonNull Class<U> clazz, @NonNull ValueEncoder<? super U> encoder);
}
