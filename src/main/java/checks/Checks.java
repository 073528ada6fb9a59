/*
 * Lets Java callers run the same checks Kotlin inserts on its own. Each method only delegates, so
 * a failing check throws whatever Intrinsics throws for it.
 */
package checks;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null checks under the names the project's Java code calls; each hands on to Intrinsics.
 */
public final class Checks {

    private Checks() {
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /**
     * Always throws, for a lateinit property named name that is read before it is set.
     */
    public static void throwUninitializedPropertyAccessException(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
