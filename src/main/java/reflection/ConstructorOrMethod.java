package reflection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//元注解：包括 @Target 、 @Retention 、 @Documented 、 @Inherited 。
//@Target定义注解的作用域；Retention定义了该 Annotation 被保留的时间长短
//主要修饰方法, 构造器作用地方 定义了这个注解是在什么地方使用的
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
public @interface ConstructorOrMethod {
}
