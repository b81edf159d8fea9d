/*
 * Runtime-retained method annotation whose name YmnSdk.callFunction looks up by reflection.
 */
package com.renvanex.ymnsdk.feature.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a plugin method for YmnSdk.callFunction.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface YFunction {
    /**
     * Compared with equals, so case matters.
     */
    String name();
}
