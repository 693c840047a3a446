package com.zenletor.videos.cn;

/**
 * Marks the synthetic constructors of the Java screens' companions, as compiled Kotlin's
 * kotlin.jvm.internal.DefaultConstructorMarker does. It is only ever passed as null.
 */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
