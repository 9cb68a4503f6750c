package app.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import apimarker.PublicApi;

/**
 * Контейнер для утилитных методов по работе с массивами.
 * Данный класс содержит только статические методы.
 */
@PublicApi
@Marker
public final class ArrayUtils {
    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private ArrayUtils() {}

    /**
     * Возвращает ArrayList, содержащий все объекты массива данных, т.е. данный метод является
     * удобной альтернативой выполнению List<A> listOfObjects = Arrays.asList(objectArray),
     * а также используется в тех случаях,когда библиотеке требуется вернуть ArrayList класса A,
     * а имеет место массив объектов класса A.
     */
    @PublicApi
    public static <A> ArrayList<A> toArrayList(A[] data) {
        // data must not be null; a null array throws NullPointerException here, unlike
        // toIntegerArray, which returns null.
        int length = data.length;
        // The capacity is preset to the array length, so the adds never regrow the list. Unlike
        // Arrays.asList, the result is a separate, resizable list, and changes to it do not write
        // back into data.
        ArrayList<A> arrayList = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            arrayList.add(data[i]);
        }
        return arrayList;
    }

    /**
     * Возвращает ссылочную версию исходного массива.
     */
    @PublicApi
    public static Integer[] toIntegerArray(int[] data) {
        // A null array gives null, not an empty array.
        if (data == null) {
            return null;
        } else {
            Integer[] integers = new Integer[data.length];
            for (int i = 0; i < integers.length; i++) {
                integers[i] = data[i];
            }
            return integers;
        }
    }

    /**
     * Присоединяет новые данные к существующей строке.
     *
     * @param result Исходная строка, к которой будет присоединяться указанный массив.
     * @param ints Массив целочисленных значений, присоединяемый к исходной строке.
     */
    @PublicApi
    public static void appendInts(StringBuilder result, int[] ints) {
        // A comma goes only between elements, with no brackets or spaces, so {1, 2, 3} appends
        // "1,2,3". An empty array appends nothing, and a null array throws NullPointerException.
        // The other append methods follow the same rule.
        for (int i = 0, s = ints.length; i < s; i++) {
            if (i != 0) {
                result.append(",");
            }
            result.append(Integer.toString(ints[i]));
        }
    }

    /**
     * Присоединяет новые данные к существующей строке.
     *
     * @param result Исходная строка, к которой будет присоединяться указанный массив.
     * @param longs Массив длинных целочисленных значений, присоединяемый к исходной строке.
     */
    @PublicApi
    public static void appendLongs(StringBuilder result, long[] longs) {
        for (int i = 0, s = longs.length; i < s; i++) {
            if (i != 0) {
                result.append(",");
            }
            result.append(Long.toString(longs[i]));
        }
    }

    /**
     * Присоединяет новые данные к существующей строке.
     *
     * @param result Исходная строка, к которой будет присоединяться указанный массив.
     * @param strings Массив строковых значений, присоединяемый к исходной строке.
     */
    @PublicApi
    public static void appendStrings(StringBuilder result, String[] strings) {
        for (int i = 0, s = strings.length; i < s; i++) {
            if (i != 0) {
                result.append(",");
            }
            // Each element is wrapped in double quotes as it is, so a null element appends "null"
            // inside quotes.
            result.append("\"");
            result.append(strings[i]);
            result.append("\"");
        }
    }

    /**
     * Возвращает массив объектов на основе исходного, с игнорированием перечисляемых элементов.
     *
     * @param original Исходный массив.
     * @param remove Массив перечисляемых (игнорируемых) элементов.
     */
    @PublicApi
    public static <T> T[] excludeAll(T[] original, T... remove) {
        // A null original gives null. A null or empty remove gives a copy, never the original
        // itself.
        if (original == null) {
            return null;
        } else if (remove == null || remove.length == 0) {
            return Arrays.copyOf(original, original.length);
        }
        int j = 0;
        // The result's runtime component type comes from remove, not from original, so every kept
        // element must be storable in that type.
        T[] result = (T[]) Array.newInstance(remove.getClass().getComponentType(), original.length);
        // A single excluded value skips the contains loop. Both paths compare with Objects.equal,
        // so a null in remove drops null elements.
        if (remove.length == 1) {
            for (T t : original) {
                if (!com.google.android.gms.common.internal.Objects.equal(remove[0], t)) {
                    result[j++] = t;
                }
            }
        } else {
            T o;
            for (int i = 0, s = original.length; i < s; i++) {
                o = original[i];
                if (!contains(remove, o)) {
                    result[j++] = o;
                }
            }
        }
        if (result == null) {
            return null;
        } else {
            // The buffer is trimmed to the kept count: 5 elements with 2 removed give a copy of
            // length 3. If nothing was removed, the buffer is returned as is.
            return j == result.length ? result : Arrays.copyOf(result, j);
        }
    }

    /**
     * Возвращает массив целочисленных значений на основе передаваемой коллекции.
     *
     * @param values Коллекция, по которой будет составлен массив данных.
     */
    @PublicApi
    public static int[] toIntArray(Collection<Integer> values) {
        int i = 0;
        // A null or empty collection gives a new empty array, not null.
        if (values == null || values.size() == 0) {
            return new int[0];
        } else {
            int[] result = new int[values.size()];
            // Each value is unboxed, so a null element throws NullPointerException.
            for (int value : values) {
                result[i] = value;
                i++;
            }
            return result;
        }
    }

    /**
     * Присоединяет новые данные к существующей строке.
     *
     * @param result Исходная строка, к которой будет присоединяться указанный массив.
     * @param floats Массив значений с плавающей запятой, присоединяемый к исходной строке.
     */
    @PublicApi
    public static void appendFloats(StringBuilder result, float[] floats) {
        for (int i = 0, s = floats.length; i < s; i++) {
            if (i != 0) {
                result.append(",");
            }
            // Float.toString is used, so 1f appends "1.0".
            result.append(Float.toString(floats[i]));
        }
    }

    /**
     * Присоединяет новые данные к существующей строке, в строковом виде.
     * Для каждого элемента данных вызывается метод toString()
     * @param result Исходная строка, к которой будет присоединяться указанный массив.
     * @param objects Массив данных, присоединяемый к исходной строке.
     */
    @PublicApi
    public static <T> void appendObjects(StringBuilder result, T[] objects) {
        for (int i = 0, s = objects.length; i < s; i++) {
            if (i != 0) {
                result.append(",");
            }
            // toString is called directly, so a null element throws NullPointerException.
            result.append(objects[i].toString());
        }
    }

    /**
     * Поиск между элементами массива.
     * Выполняет итерирование по всем элементам массива и производит их сравнение
     * через {@link com.google.android.gms.common.internal.Objects#equal(Object, Object)}.
     * Завершает работу при первом же нахождении элемента.
     *
     * @param set Массив, в котором производится поиск.
     * @param target Элемент массива, искомый объект.
     * @return Возвращает True при условии, что в массиве объектов найден искомый объект
     * target.
     */
    @PublicApi
    public static <T> boolean contains(T[] set, T target) {
        // A null set counts as empty, so the result is false.
        int length = set != null ? set.length : 0;
        int index = 0;
        while (true) {
            if (index >= length) {
                // -1 marks "not found". The loop stops at the first match.
                index = -1;
                break;
            }
            if (com.google.android.gms.common.internal.Objects.equal(set[index], target)) {
                break;
            }
            index++;
        }
        return index >= 0;
    }

    /**
     * Присоединяет новые данные к существующей строке.
     *
     * @param result Исходная строка, к которой будет присоединяться указанный массив.
     * @param doubles Массив значений двойной точности, присоединяемый к исходной строке.
     */
    @PublicApi
    public static void appendDoubles(StringBuilder result, double[] doubles) {
        for (int i = 0, s = doubles.length; i < s; i++) {
            if (i != 0) {
                result.append(",");
            }
            result.append(Double.toString(doubles[i]));
        }
    }


    /**
     * Объединяет произвольное количество массивов байтовой последовательности.
     * Ни один из объединяемых массивов не изменяется.
     */
    @PublicApi
    public static byte[] concatBytes(byte[]... arrays) {
        // No arguments gives an empty array. Every array passed must be non-null.
        if (arrays.length == 0) {
            return new byte[0];
        }
        int length = 0;
        for (int i = 0; i < arrays.length; i++) {
            // The total is an int sum. A combined length above Integer.MAX_VALUE wraps negative,
            // and copyOf then throws.
            length += arrays[i].length;
        }
        // copyOf copies the first array and allocates the full length in one step, so the loop
        // starts at index 1. For {1,2}, {3}, {4,5,6} the length is 6 and the offsets are 2, then
        // 3.
        byte[] result = Arrays.copyOf(arrays[0], length);
        int offset = arrays[0].length;
        for (int i = 1; i < arrays.length; i++) {
            System.arraycopy(arrays[i], 0, result, offset, arrays[i].length);
            offset += arrays[i].length;
        }
        return result;
    }

    /**
     * Расширяет массив элементом, возвращает новый массив. Заполняет только новый элемент,
     * оставляя все прежние без изменений.
     *
     * @param cur    Исходный массив
     * @param element Новый элемент. Должен быть того же типа, что и исходный массив.
     * @param <T>    Тип исходного массива.
     */
    @PublicApi
    public static <T> T[] appendElement(T[] cur, T element) {
        // With both null there is no class to build the new array from.
        if (cur == null && element == null) {
            throw new IllegalArgumentException("Cannot generate array of generic type w/o class info");
        }
        Object[] result;
        if (cur == null) {
            // Begin creating new array. It is determined by the new element.
            result = (Object[]) Array.newInstance(element.getClass(), 1);
        } else {
            // copyOf keeps the runtime type of cur and pads it with one null slot, which the next
            // line fills.
            result = Arrays.copyOf(cur, cur.length + 1);
        }
        result[result.length - 1] = element;
        return (T[]) result;
    }

    /**
     * Объединяет произвольное количество массивов. Ни один из объединяемых массивов не изменяется.
     */
    @PublicApi
    public static <T> T[] concatArrays(T[]... arrays) {
        if (arrays.length == 0) {
            // Тип элементов определяется по типу компонента массива arrays.
            return (T[]) Array.newInstance(arrays.getClass().getComponentType().getComponentType(), 0);
        }
        int length = 0;
        for (int i = 0; i < arrays.length; i++) {
            length += arrays[i].length;
        }
        // The result keeps the runtime type of the first array. Elements of later arrays must fit
        // that type, or arraycopy throws ArrayStoreException.
        T[] result = Arrays.copyOf(arrays[0], length);
        int offset = arrays[0].length;
        for (int i = 1; i < arrays.length; i++) {
            System.arraycopy(arrays[i], 0, result, offset, arrays[i].length);
            offset += arrays[i].length;
        }
        return (T[]) result;
    }

    /**
     * Присоединяет новые данные к существующей строке.
     *
     * @param result Исходная строка, к которой будет присоединяться указанный массив.
     * @param booleans Массив логических значений, присоединяемый к исходной строке.
     */
    @PublicApi
    public static void appendBooleans(StringBuilder result, boolean[] booleans) {
        for (int i = 0, s = booleans.length; i < s; i++) {
            if (i != 0) {
                result.append(",");
            }
            result.append(Boolean.toString(booleans[i]));
        }
    }

    /**
     * Определяет, содержится ли данное целочисленное значение в указанном массиве целых чисел.
     *
     * @param values Массив, с которым производится сравнение.
     * @param value  Целочисленное значение, наличие которого в массиве values проверяется.
     * @return True, если значение value содержится в массиве values.
     */
    @PublicApi
    public static boolean containsInt(int[] values, int value) {
        if (values == null) {
            return false;
        }
        // A null array contains nothing, so the result is false.
        for (int arrayValue : values) {
            if (arrayValue == value) {
                return true;
            }
        }
        return false;
    }

    @PublicApi
    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<T>();
    }
}
