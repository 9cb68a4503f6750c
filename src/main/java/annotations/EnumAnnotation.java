/*
 * Type-level annotation, kept in class files, whose required value links the class to one enum
 * class.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记类对应的枚举类型.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface EnumAnnotation {
    Class< ? extends Enum< ? > > value();
}
