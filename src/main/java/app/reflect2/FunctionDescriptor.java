/*
 * Callable member that also reports function modifiers such as inline, infix and operator.
 */
package app.reflect2;

public interface FunctionDescriptor extends CallableMember, kotlin.Function {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
