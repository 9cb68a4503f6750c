/*
 * The four int constants run from 2 to 5, and otherwise uses 2 unless set.
 */
package codehints;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 带有级别常量的标记注解，otherwise 默认为 z。
 */
@Retention(RetentionPolicy.CLASS)
public @interface Levels {
    int z = 2;
    int A = 3;
    int B = 4;
    int C = 5;

    int otherwise() default z;
}
