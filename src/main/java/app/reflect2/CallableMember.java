package app.reflect2;

import java.util.List;
import java.util.Map;

/**
 * A callable declaration, invoked either positionally or by a parameter map.
 */
public interface CallableMember extends AnnotatedElement {
    Object call(Object... objArr);

    Object callBy(Map map);

    List getParameters();

    TypeInfo getReturnType();

    List getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
