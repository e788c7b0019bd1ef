/*
 * Static helpers with no fields and no shared state: they build strings and StringBuilders, widen
 * signed array elements to unsigned values before handing them to a Kotlin function, wrap one int
 * in a Bundle, and put fresh lists into maps.
 */
package app.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.UInt;
import kotlin.jvm.functions.Function1;

public class TextHelper {

    /**
     * Subtracts offset, multiplies by scale, then adds offset2; e.g. value 10, offset 2, scale 3,
     * offset2 1 gives (10 − 2) × 3 + 1 = 25.
     */
    public static float scaleAndOffset(float value, float offset, float scale, float offset2) {
        return ((value - offset) * scale) + offset2;
    }

    /**
     * Reads the UInt's unsigned decimal text back into an int bit pattern, so values above
     * Integer.MAX_VALUE come out negative; 4294967295 parses to −1, and adding delta 1 wraps to 0.
     */
    public static int plusUInt(UInt self, int delta) {
        return Integer.parseUnsignedInt(self.toString()) + delta;
    }

    public static String concatWithInt(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Appends to the caller's builder and keeps anything already in it, so the returned string
     * includes earlier content.
     */
    public static String appendAndGet(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
        return new StringBuilder()
                .append(prefix)
                .append(value)
                .append(suffix);
    }

    public static StringBuilder newBuilderOfTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder newBuilderOfThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * Map.put replaces any list already stored under the key, so earlier entries for that key are
     * dropped from the map.
     */
    public static ArrayList putNewList(LinkedHashMap map, Object key) {
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }

    public static Bundle intBundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    public static ArrayList putNewListInMap(Map map, Object key) {
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }

    public static Object applyToChar(CharSequence seq, int index, Function1 function) {
        return function.invoke(seq.charAt(index));
    }

    /**
     * Byte.toUnsignedInt maps negative bytes to 128–255; a byte of −1 reaches the function as 255.
     */
    public static Object applyToByte(byte[] array, int index, Function1 function) {
        return function.invoke(Byte.toUnsignedInt(array[index]));
    }

    /**
     * Widens to long so the unsigned value fits; −1 becomes 4294967295L.
     */
    public static Object applyToUInt(int[] array, int index, Function1 function) {
        return function.invoke(Integer.toUnsignedLong(array[index]));
    }

    /**
     * No wider primitive exists, so the unsigned long is passed as decimal text; −1 becomes
     * "18446744073709551615".
     */
    public static Object applyToULong(long[] array, int index, Function1 function) {
        return function.invoke(Long.toUnsignedString(array[index]));
    }

    public static Object applyToUShort(short[] array, int index, Function1 function) {
        return function.invoke(Short.toUnsignedInt(array[index]));
    }

    public static String appendViewInfo(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView);
        return sb.toString();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }
}
