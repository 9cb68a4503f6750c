package app.util;

import apimarker.PublicApi;

@PublicApi
public class HashUtils {
    private HashUtils() {
    }

    /**
     * Реализация алгоритма MurmurHash3 32 bits version.
     *
     * @param data Хэшируемый массив данных.
     * @param offset Смещение в исходном массиве, с которого начнется хэширование.
     * @param length Длина хэшируемой последовательности.
     * @param seed Начальное значение хэша.
     * @return Хэш-значение заданной последовательности байтов.
     */
    @PublicApi
    public static int hash32(byte[] data, int offset, int length, int seed) {
        final int c1 = 0xcc9e2d51;
        final int c2 = 0x1b873593;

        final int n = 0xe6546b64;

        int h1 = seed;
        // Clearing the low two bits rounds length down to a multiple of 4. A length of 11 gives 8
        // bytes in blocks and 3 in the tail.
        int rounded_end = offset + (length & 0xfffffffc);  // round down to 4 byte block

        // The top byte needs no 0xff mask, because shifting left by 24 drops its sign-extended
        // bits.
        for (int i = offset; i < rounded_end; i += 4) {
            // little endian load order
            int k1 = (data[i] & 0xff) | ((data[i + 1] & 0xff) << 8) | ((data[i + 2] & 0xff) << 16) | (data[i + 3] << 24);
            k1 *= c1;
            k1 = (k1 << 15) | (k1 >>> (32 - 15));
            k1 *= c2;

            h1 ^= k1;
            h1 = (h1 << 13) | (h1 >>> (32 - 13));
            h1 = h1 * 5 + n;
        }

        // tail
        int k1 = 0;

        // The cases fall through on purpose, so a 3-byte tail mixes all three bytes into k1 before
        // the single scramble.
        switch (length & 0x03) {
            case 3:
                k1 = (data[rounded_end + 2] & 0xff) << 16;
                // fallthrough
            case 2:
                k1 |= (data[rounded_end + 1] & 0xff) << 8;
                // fallthrough
            case 1:
                k1 |= (data[rounded_end] & 0xff);
                k1 *= c1;
                k1 = (k1 << 15) | (k1 >>> (32 - 15));
                k1 *= c2;
                h1 ^= k1;
        }

        // finalization
        h1 ^= length;

        h1 ^= h1 >>> 16;
        h1 *= 0x85ebca6b;
        h1 ^= h1 >>> 13;
        h1 *= 0xc2b2ae35;
        h1 ^= h1 >>> 16;

        return h1;
    }

}
