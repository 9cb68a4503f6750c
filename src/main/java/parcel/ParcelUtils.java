package parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;

import app.util.ByteCodec;
import annotations.Internal;
import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Parcel 相关工具类<br>
 * 通过此类即可实现实例转换
 */
@Keep
@Internal
public final class ParcelUtils {

    /**
     * 获取实例序列化后的结果<br>
     * 该方法通过执行序列化过程，将Parcelable实例序列化为字节数组
     *
     * @param object 实例
     * @param <T>    泛型实例数据
     * @return 原始数据字节数组
     */
    @Keep
    public static <T extends ParcelableModel> byte[] toByteArray(T object) {
        // Flags 0 writes the object as a plain value. The parcel is recycled right after
        // marshalling, so only the returned array outlives it.
        final Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * @param target      实例列表
     * @param intent      意图
     * @param name        名称标识
     * @param <Parcelled> 泛型约束
     */
    @Keep
    public static <Parcelled extends ParcelableModel> void putParcelableListExtra(Iterable<Parcelled> target, Intent intent, String name) {
        // An empty iterable gives an empty list. Each element is marshalled on its own, so a null
        // element fails in toByteArray.
        ArrayList<byte[]> list = new ArrayList<>();
        for (Parcelled target_ : target) {
            list.add(toByteArray(target_));
        }
        intent.putExtra(name, list);
    }

    /**
     * 反序列化字节数组
     *
     * @param intent  携带数据的意图
     * @param name    名称标识
     * @param creator 反序列化实现类
     * @param <P>     指定实体类型
     * @return 实例列表，无数据时为 null
     */
    @Keep
    public static <P extends ParcelableModel> ArrayList<P> getParcelableListExtra(Intent intent, String name, Parcelable.Creator<P> creator) {
        // Returns null, not an empty list, when the extra is absent. Items come back in their
        // stored order.
        ArrayList<byte[]> list = (ArrayList<byte[]>) intent.getSerializableExtra(name);
        if (list == null)
            return null;
        ArrayList<P> result = new ArrayList<>(list.size());
        for (byte[] item : list) {
            result.add(fromBytes(item, creator));
        }
        return result;
    }

    public static <T extends ParcelableModel> void putParcelableListInBundle(Iterable<T> parcelables, Bundle destination, String name) {
        ArrayList<byte[]> list = new ArrayList<>();
        for (T target : parcelables) {
            list.add(toByteArray(target));
        }
        // Stored as a serializable list of byte arrays, the form getParcelableListFromBundle reads
        // back.
        destination.putSerializable(name, list);
    }

    public static <T extends ParcelableModel> ArrayList<T> getParcelableListFromBundle(Bundle source, String name, Parcelable.Creator<T> creator) {
        ArrayList<byte[]> list = (ArrayList<byte[]>) source.getSerializable(name);
        if (list == null)
            return null;
        ArrayList<T> result = new ArrayList<>(list.size());
        for (byte[] bytes : list) {
            result.add(fromBytes(bytes, creator));
        }
        return result;
    }

    @Keep
    public static <T extends ParcelableModel> T fromBytes(byte[] data, Parcelable.Creator<T> creator) {
        Preconditions.checkNotNull(creator);
        final Parcel parcel = Parcel.obtain();
        // Unmarshalling leaves the read position at the end, so it must be reset to 0 before the
        // creator reads.
        parcel.unmarshall(data, 0, data.length);
        parcel.setDataPosition(0);
        // The bytes carry no type tag, so the creator must match the class that wrote them.
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }

    /**
     * @param intent      意图
     * @param name        名称标识
     * @param creator     实例反序列化生成器实例
     * @param <Parcelled> 泛型实例数据
     * @return 序列化原数据前的Parcelable实例
     */
    @Keep
    public static <Parcelled extends ParcelableModel> Parcelled getParcelableBytesExtra(Intent intent, String name, Parcelable.Creator<Parcelled> creator) {
        // Expects the single byte array written by putParcelableExtra; a missing extra gives null.
        byte[] data = intent.getByteArrayExtra(name);
        if (data == null) {
            return null;
        }
        return ParcelUtils.fromBytes(data, creator);
    }

    /**
     * 序列化为字符串
     *
     * @param target 原实例数据
     * @param <T>    泛型实例
     * @return 编码字符串
     */
    @Keep
    public static <T extends ParcelableModel> String toEncodedString(T target) {
        // Read back by fromEncodedString with a creator of the same type.
        return ByteCodec.encode(toByteArray(target));
    }

    /**
     * @param target      原实例数据
     * @param intent      意图
     * @param name        名称标识
     * @param <Parcelled> 泛型实例数据
     */
    @Keep
    public static <Parcelled extends ParcelableModel> void putParcelableExtra(Parcelled target, Intent intent, String name) {
        intent.putExtra(name, toByteArray(target));
    }

    /**
     * 字符串化的实例转原生实例
     *
     * @param ecStr   字符串化实例
     * @param creator 反序列化实现类
     * @param <P>     指定实体类型
     * @return 指定类型实例
     */
    @Keep
    public static <P extends ParcelableModel> P fromEncodedString(String ecStr, Parcelable.Creator<P> creator) {
        return fromBytes(ByteCodec.decode(ecStr), creator);
    }
}
