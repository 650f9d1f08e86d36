/*
 * Runtime-retained parameter annotation with one flag, encoded, which stays false unless a use of
 * the annotation sets it.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PreEncoded {
    boolean encoded() default false;
}
