/*
 * Serializes values into an Android Parcel as a run of tagged fields, each led by a header int
 * whose low 16 bits hold the caller's field id and whose high 16 bits hold the payload size.
 * Fixed-size values go through writeHeader with a known size. Variable-size values call
 * beginObjectHeader to reserve a size slot, write their payload, then call writeLength to seek
 * back and patch that slot with the byte count. An outer record is framed the same way: the
 * position from beginHeader must later be passed to finishHeader once all of its fields are
 * written. Each method that accepts a nullable value writes either a zero-size header or nothing
 * for null, as writeNull selects.
 */
package parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * All methods are static, and no state is kept between calls except the Parcel's own data
 * position, which every framed writer leaves at the end of what it wrote.
 */
public class ParcelWriter {
    /**
     * A null string with writeNull set writes only the id with size 0, so a reader sees the field
     * as present but null. Without writeNull the field is left out entirely. Otherwise the string
     * goes through Parcel.writeString inside a length-framed object header.
     */
    public static void writeString(Parcel parcel,int n,String string,boolean writeNull) {
        if (string == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        // n is rebound from the field id to the payload start position returned by
        // beginObjectHeader, because writeLength needs that position and not the id.
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeString(string);
        ParcelWriter.writeLength(parcel, n);
    }

    // Packs the field id and size into one int; sizes of 0xffff or more get the size in a second int.
    private static void writeHeader(Parcel parcel, int n, int size) {
        // A high half of 0xFFFF is reserved to mean the size follows in the next int, so a size of
        // exactly 65535 must also take this long form. Example: id 3 with size 70000 writes
        // 0xFFFF0003 and then 70000.
        if (size >= 65535) {
            parcel.writeInt(n | -65536);
            parcel.writeInt(size);
            return;
        }
        // Example: id 3 with size 4 packs to 3 | 0x40000 = 0x00040003. An id above 0xFFFF would
        // spill into the size bits, so ids must fit in 16 bits. A null header with size 0 reduces
        // to the bare id.
        parcel.writeInt(n | size << 16);
    }

    /**
     * Writes the entry count, then for each entry its key, the byte length of the value parcel,
     * and that parcel's raw bytes copied with appendFrom. A null value writes length 0 and no
     * bytes.
     */
    public static void writeSparseParcelArray(Parcel parcel, int n, SparseArray<Parcel> sparseArray, boolean writeNull) {
        if (sparseArray == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = sparseArray.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            Parcel source;
            parcel.writeInt(sparseArray.keyAt(i));
            Parcel candidate = source = sparseArray.valueAt(i);
            if (candidate != null) {
                // The length goes before the bytes so a reader knows exactly how many bytes belong
                // to this entry before reaching the next key.
                parcel.writeInt(source.dataSize());
                parcel.appendFrom(source, 0, source.dataSize());
                continue;
            }
            parcel.writeInt(0);
        }
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Pairs each key with a binder written by Parcel.writeStrongBinder. The outer size slot covers
     * the count and all pairs together.
     */
    public static void writeSparseBinderArray(Parcel parcel, int n, SparseArray<IBinder> sparseArray, boolean writeNull) {
        if (sparseArray == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = sparseArray.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            parcel.writeInt(sparseArray.keyAt(i));
            parcel.writeStrongBinder(sparseArray.valueAt(i));
        }
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * An int has a known size, so no placeholder is needed: one header int declaring size 4, then
     * the value.
     */
    public static void writeInt(Parcel parcel, int n, int value) {
        ParcelWriter.writeHeader(parcel, n, 4);
        parcel.writeInt(value);
    }

    public static void writeStringArray(Parcel parcel, int n, String[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeStringArray(values);
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * The parcelable writes itself directly after the reserved size slot, with flags passed
     * through unchanged. Its length is known only after writeToParcel returns, which is why the
     * patched object header is used.
     */
    public static void writeParcelable(Parcel parcel, int n, Parcelable parcelable, int flags, boolean writeNull) {
        if (parcelable == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcelable.writeToParcel(parcel, flags);
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * A non-null Float takes the fixed-size path with size 4. It is unboxed only after the null
     * check has passed.
     */
    public static void writeFloatObject(Parcel parcel, int n, Float f, boolean writeNull) {
        if (f == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        ParcelWriter.writeHeader(parcel, n, 4);
        parcel.writeFloat(f.floatValue());
    }

    public static void writeBooleanArray(Parcel parcel, int n, boolean[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeBooleanArray(values);
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * The short is widened to a full int, so the declared size is 4, not 2. The sign is kept: -1
     * is stored as 0xFFFFFFFF.
     */
    public static void writeShort(Parcel parcel, int n, short s) {
        ParcelWriter.writeHeader(parcel, n, 4);
        parcel.writeInt(s);
    }

    /**
     * Stored as int 1 or 0 with size 4, the same layout writeBoolean uses, so a reader can treat
     * both the same way.
     */
    public static void writeBooleanObject(Parcel parcel, int n, Boolean value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        ParcelWriter.writeHeader(parcel, n, 4);
        parcel.writeInt(value != false ? 1 : 0);
    }

    /**
     * Parcel.writeIntArray writes its own element count inside the payload, and the outer size
     * slot covers that count too.
     */
    public static void writeIntArray(Parcel parcel, int n, int[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeIntArray(values);
        ParcelWriter.writeLength(parcel, n);
    }

    public static void writeSparseBooleanArray(Parcel parcel, int n, SparseBooleanArray sparseBooleanArray, boolean writeNull) {
        if (sparseBooleanArray == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeSparseBooleanArray(sparseBooleanArray);
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Each entry is a 4-byte key followed by an 8-byte double, so n entries give a payload of 4 +
     * 12n bytes; for example, 2 entries record 28. A null value throws NullPointerException while
     * unboxing, after the header and earlier entries are already written.
     */
    public static void writeSparseDoubleArray(Parcel parcel, int n, SparseArray<Double> sparseArray, boolean writeNull) {
        if (sparseArray == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = sparseArray.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            parcel.writeInt(sparseArray.keyAt(i));
            parcel.writeDouble(sparseArray.valueAt(i).doubleValue());
        }
        ParcelWriter.writeLength(parcel, n);
    }

    public static void writeByteArray(Parcel parcel, int n, byte[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeByteArray(values);
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Writes the outer length, then each inner array with Parcel.writeByteArray, which carries its
     * own length prefix. That prefix lets inner arrays of different sizes be read back one after
     * another.
     */
    public static void writeByteArrayArray(Parcel parcel, int n, byte[][] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int length = values.length;
        parcel.writeInt(length);
        for (int i = 0; i < length; ++i) {
            parcel.writeByteArray(values[i]);
        }
        ParcelWriter.writeLength(parcel, n);
    }

    public static void writeCharArray(Parcel parcel, int n, char[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeCharArray(values);
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Same layout as the double variant, but with 4-byte floats, so each entry takes 8 bytes.
     */
    public static void writeSparseFloatArray(Parcel parcel, int n, SparseArray<Float> sparseArray, boolean writeNull) {
        if (sparseArray == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = sparseArray.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            parcel.writeInt(sparseArray.keyAt(i));
            parcel.writeFloat(sparseArray.valueAt(i).floatValue());
        }
        ParcelWriter.writeLength(parcel, n);
    }

    public static void writeDoubleArray(Parcel parcel, int n, double[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeDoubleArray(values);
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * A non-null Double is unboxed into a fixed 8-byte field with no placeholder.
     */
    public static void writeDoubleObject(Parcel parcel, int n, Double d, boolean writeNull) {
        if (d == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        ParcelWriter.writeHeader(parcel, n, 8);
        parcel.writeDouble(d.doubleValue());
    }

    /**
     * Stored as a 4-byte int, 1 or 0, not as a single byte.
     */
    public static void writeBoolean(Parcel parcel, int n, boolean value) {
        ParcelWriter.writeHeader(parcel, n, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    /**
     * Writes a count, then each element as a 4-byte int, 1 or 0. Comparing an element with false
     * unboxes it, so a null element throws NullPointerException.
     */
    public static void writeBooleanList(Parcel parcel, int n, List<Boolean> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = list.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            parcel.writeInt(list.get(i) != false ? 1 : 0);
        }
        ParcelWriter.writeLength(parcel, n);
    }

    // Writes a header with a placeholder size and returns the position where the payload starts.
    private static int beginObjectHeader(Parcel parcel, int n) {
        // The 0xFFFF high half is written whatever the final length turns out to be, so object
        // fields always use the two-int header form.
        parcel.writeInt(n | -65536);
        // This placeholder is overwritten by writeLength. It must sit directly before the returned
        // position, because writeLength seeks to that position minus 4.
        parcel.writeInt(0);
        // Example: starting at position 100, the two ints fill bytes 100 to 107 and 108 is
        // returned.
        return parcel.dataPosition();
    }

    /**
     * Opens an outer record under a fixed id. The returned position must be passed to finishHeader
     * after the record's fields are written; otherwise its size slot keeps the placeholder 0.
     */
    public static int beginHeader(Parcel parcel) {
        return ParcelWriter.beginObjectHeader(parcel, 20293);
    }

    /**
     * A long has a known size, so a single header declaring 8 bytes comes before it.
     */
    public static void writeLong(Parcel parcel, int n, long l) {
        ParcelWriter.writeHeader(parcel, n, 8);
        parcel.writeLong(l);
    }

    // Writes the parcelable after a size slot that is filled in once its length is known.
    private static <T extends Parcelable> void writeNestedParcelable(Parcel parcel, T parcelable, int n) {
        // The slot receives 1 only to reserve four bytes, and that value is replaced below.
        int sizePosition = parcel.dataPosition();
        parcel.writeInt(1);
        int dataStart = parcel.dataPosition();
        // Here n carries the flags for writeToParcel. The next line reuses it to hold the
        // payload's end position.
        parcelable.writeToParcel(parcel, n);
        n = parcel.dataPosition();
        // Seeks back to patch the slot, then restores the end position so later writes go after
        // the payload. Example: a slot at 40 and a payload from 44 to 60 give the slot 16.
        parcel.setDataPosition(sizePosition);
        parcel.writeInt(n - dataStart);
        parcel.setDataPosition(n);
    }

    public static void writeFloat(Parcel parcel, int n, float f) {
        ParcelWriter.writeHeader(parcel, n, 4);
        parcel.writeFloat(f);
    }

    /**
     * Writes the element count, then for each element either 0 for null or a length-prefixed
     * payload from writeNestedParcelable. The flags reach every element's writeToParcel.
     */
    public static <T extends Parcelable> void writeParcelableArray(Parcel parcel, int n, T[] values, int flags, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int length = values.length;
        parcel.writeInt(length);
        for (int i = 0; i < length; ++i) {
            T item = values[i];
            if (item == null) {
                parcel.writeInt(0);
                continue;
            }
            ParcelWriter.writeNestedParcelable(parcel, item, flags);
        }
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Closes a record opened by beginHeader by patching its size slot with the bytes written
     * since. Nested records must be closed inner first, because the size is measured up to the
     * current position.
     */
    public static void finishHeader(Parcel parcel, int n) {
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * The byte is sign-extended to an int, so (byte) 0x80 is stored as -128 in a 4-byte field.
     */
    public static void writeByte(Parcel parcel, int n, byte value) {
        ParcelWriter.writeHeader(parcel, n, 4);
        parcel.writeInt(value);
    }

    /**
     * A null binder follows the writeNull rule. Otherwise the binder is written with
     * writeStrongBinder inside a framed header.
     */
    public static void writeStrongBinder(Parcel parcel, int n, IBinder iBinder, boolean writeNull) {
        if (iBinder == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeStrongBinder(iBinder);
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Each value goes to Parcel.writeByteArray, which adds its own length prefix, so entries of
     * different lengths can be read back one by one.
     */
    public static void writeSparseByteArray(Parcel parcel, int n, SparseArray<byte[]> sparseArray, boolean writeNull) {
        if (sparseArray == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = sparseArray.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            parcel.writeInt(sparseArray.keyAt(i));
            parcel.writeByteArray(sparseArray.valueAt(i));
        }
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Stored as the two's-complement big-endian bytes from toByteArray, which keep the sign; for
     * example, 255 becomes the two bytes 0x00 0xFF.
     */
    public static void writeBigInteger(Parcel parcel, int n, BigInteger bigInteger, boolean writeNull) {
        if (bigInteger == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeByteArray(bigInteger.toByteArray());
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Fixed 8-byte field, laid out the same way as writeDoubleObject for a non-null value.
     */
    public static void writeDouble(Parcel parcel, int n, double d) {
        ParcelWriter.writeHeader(parcel, n, 8);
        parcel.writeDouble(d);
    }

    public static void writeLongArray(Parcel parcel, int n, long[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeLongArray(values);
        ParcelWriter.writeLength(parcel, n);
    }

    public static void writeFloatArray(Parcel parcel, int n, float[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeFloatArray(values);
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Writes a count, then each element's bytes. A null element throws NullPointerException at
     * toByteArray after the earlier elements are already in the parcel.
     */
    public static void writeBigIntegerArray(Parcel parcel, int n, BigInteger[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int length = values.length;
        parcel.writeInt(length);
        for (int i = 0; i < length; ++i) {
            parcel.writeByteArray(values[i].toByteArray());
        }
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * The bundle is written by Parcel.writeBundle inside the framed payload, so the outer size
     * covers its whole encoding.
     */
    public static void writeBundle(Parcel parcel, int n, Bundle bundle, boolean writeNull) {
        if (bundle == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeBundle(bundle);
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Each entry is an int key and an int value, so n entries give a payload of 4 + 8n bytes; for
     * example, 3 entries record 28.
     */
    public static void writeSparseIntArray(Parcel parcel, int n, SparseIntArray sparseIntArray, boolean writeNull) {
        if (sparseIntArray == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = sparseIntArray.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            parcel.writeInt(sparseIntArray.keyAt(i));
            parcel.writeInt(sparseIntArray.valueAt(i));
        }
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Keys stay 4-byte ints while values are 8-byte longs, so each entry takes 12 bytes.
     */
    public static void writeSparseLongArray(Parcel parcel, int n, SparseLongArray sparseLongArray, boolean writeNull) {
        if (sparseLongArray == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = sparseLongArray.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            parcel.writeInt(sparseLongArray.keyAt(i));
            parcel.writeLong(sparseLongArray.valueAt(i));
        }
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Uses the same element layout as writeParcelableArray, but each element is written with flags
     * 0, since this method takes no flags.
     */
    public static <T extends Parcelable> void writeParcelableList(Parcel parcel, int n, List<T> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = list.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            T item = list.get(i);
            if (item == null) {
                parcel.writeInt(0);
                continue;
            }
            ParcelWriter.writeNestedParcelable(parcel, item, 0);
        }
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Each element is unboxed to an 8-byte long after the count. A null element throws
     * NullPointerException.
     */
    public static void writeLongList(Parcel parcel, int n, List<Long> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = list.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            parcel.writeLong(list.get(i).longValue());
        }
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * A non-null Long gets a fixed 8-byte header and its unboxed value.
     */
    public static void writeLongObject(Parcel parcel, int n, Long l, boolean writeNull) {
        if (l == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        ParcelWriter.writeHeader(parcel, n, 8);
        parcel.writeLong(l.longValue());
    }

    /**
     * Writes a count, then each element unboxed as a 4-byte int. A null element throws
     * NullPointerException.
     */
    public static void writeIntegerList(Parcel parcel, int n, List<Integer> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = list.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            parcel.writeInt(list.get(i).intValue());
        }
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Copies the source's bytes from offset 0 up to its dataSize into the framed payload. The
     * source's current data position plays no part in choosing the range.
     */
    public static void writeParcel(Parcel parcel, int n, Parcel source, boolean writeNull) {
        if (source == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.appendFrom(source, 0, source.dataSize());
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Parcel.writeStringList writes its own element count, and the outer size covers that count
     * too.
     */
    public static void writeStringList(Parcel parcel, int n, List<String> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeStringList(list);
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Split into the unscaled value's bytes followed by the scale int. For example, 12.34 becomes
     * unscaled 1234 with scale 2, and 1234 × 10^-2 gives back the value.
     */
    public static void writeBigDecimal(Parcel parcel, int n, BigDecimal bigDecimal, boolean writeNull) {
        if (bigDecimal == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeByteArray(bigDecimal.unscaledValue().toByteArray());
        parcel.writeInt(bigDecimal.scale());
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * A non-null Integer is unboxed into a fixed 4-byte field.
     */
    public static void writeIntegerObject(Parcel parcel, int n, Integer value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        ParcelWriter.writeHeader(parcel, n, 4);
        parcel.writeInt(value.intValue());
    }

    /**
     * Uses the same per-element layout as writeSparseParcelArray, but without keys: the byte
     * length, then the raw bytes, or 0 for a null element.
     */
    public static void writeParcelArray(Parcel parcel, int n, Parcel[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int length = values.length;
        parcel.writeInt(length);
        for (int i = 0; i < length; ++i) {
            Parcel source;
            Parcel candidate = source = values[i];
            if (candidate != null) {
                parcel.writeInt(source.dataSize());
                parcel.appendFrom(source, 0, source.dataSize());
                continue;
            }
            parcel.writeInt(0);
        }
        ParcelWriter.writeLength(parcel, n);
    }

    // Goes back to the size slot before the payload start and stores the payload length.
    private static void writeLength(Parcel parcel, int n) {
        // end is where the payload stopped, and n - 4 is the size slot written by
        // beginObjectHeader.
        int end = parcel.dataPosition();
        parcel.setDataPosition(n - 4);
        // The stored size counts only payload bytes, not the two header ints. Example: a payload
        // start of 108 and an end of 140 give the slot at 104 the value 32.
        parcel.writeInt(end - n);
        // Restoring the end position makes the next field append after this payload instead of
        // overwriting it.
        parcel.setDataPosition(end);
    }

    /**
     * Each element is its unscaled bytes, then its scale, as in writeBigDecimal but with no
     * framing around each element. A null element throws NullPointerException.
     */
    public static void writeBigDecimalArray(Parcel parcel, int n, BigDecimal[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int length = values.length;
        parcel.writeInt(length);
        for (int i = 0; i < length; ++i) {
            parcel.writeByteArray(values[i].unscaledValue().toByteArray());
            parcel.writeInt(values[i].scale());
        }
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Parcel.writeBinderArray writes the length and binders inside the framed payload.
     */
    public static void writeBinderArray(Parcel parcel, int n, IBinder[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeBinderArray(values);
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * The untyped list goes to Parcel.writeList, which encodes each element's type along with its
     * value.
     */
    public static void writeList(Parcel parcel, int n, List list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeList(list);
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Each element is its byte length and raw bytes, or 0 for null, after a count.
     */
    public static void writeParcelList(Parcel parcel, int n, List<Parcel> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = list.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            Parcel source;
            Parcel candidate = source = list.get(i);
            if (candidate != null) {
                parcel.writeInt(source.dataSize());
                parcel.appendFrom(source, 0, source.dataSize());
                continue;
            }
            parcel.writeInt(0);
        }
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Writes the key before each element; a null value writes 0 in place of the length-prefixed
     * payload. Elements are written with flags 0.
     */
    public static <T extends Parcelable> void writeSparseParcelableArray(Parcel parcel, int n, SparseArray<T> sparseArray, boolean writeNull) {
        if (sparseArray == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = sparseArray.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            parcel.writeInt(sparseArray.keyAt(i));
            T item = sparseArray.valueAt(i);
            if (item == null) {
                parcel.writeInt(0);
                continue;
            }
            ParcelWriter.writeNestedParcelable(parcel, item, 0);
        }
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Each element is unboxed to a 4-byte float after the count. A null element throws
     * NullPointerException.
     */
    public static void writeFloatList(Parcel parcel, int n, List<Float> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = list.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            parcel.writeFloat(list.get(i).floatValue());
        }
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Parcel.writeBinderList writes the count and binders inside the framed payload.
     */
    public static void writeBinderList(Parcel parcel, int n, List<IBinder> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        parcel.writeBinderList(list);
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Each value, null included, is passed straight to Parcel.writeString after its key.
     */
    public static void writeSparseStringArray(Parcel parcel, int n, SparseArray<String> sparseArray, boolean writeNull) {
        if (sparseArray == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = sparseArray.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            parcel.writeInt(sparseArray.keyAt(i));
            parcel.writeString(sparseArray.valueAt(i));
        }
        ParcelWriter.writeLength(parcel, n);
    }

    public static void writeChar(Parcel parcel, int n, char c) {
        ParcelWriter.writeHeader(parcel, n, 4);
        parcel.writeInt(c);
    }

    /**
     * list.get(i) is auto-unboxed to call writeDouble, so a null element throws
     * NullPointerException.
     */
    public static void writeDoubleList(Parcel parcel, int n, List<Double> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                ParcelWriter.writeHeader(parcel, n, 0);
            }
            return;
        }
        n = ParcelWriter.beginObjectHeader(parcel, n);
        int count = list.size();
        parcel.writeInt(count);
        for (int i = 0; i < count; ++i) {
            parcel.writeDouble(list.get(i));
        }
        ParcelWriter.writeLength(parcel, n);
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private ParcelWriter() {
    }
}
