/*
 * Reflective view of a callable member: it can be invoked with positional arguments or a parameter
 * map, and it exposes its parameters, types, visibility and modifiers.
 */
package app.reflect2;

import java.util.List;
import java.util.Map;

public interface CallableMember extends kotlin.reflect.KAnnotatedElement {
    Object call(Object... objArr);

    Object callBy(Map map);

    List getParameters();

    kotlin.reflect.KType getReturnType();

    List getTypeParameters();

    kotlin.reflect.KVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
