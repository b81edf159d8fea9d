package com.renvanex.ymnsdk.feature.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plugin class that YmnSdk creates from ymnsdk.properties.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface YPlugin {

    Entrance entrance();

    Policy strategy();

    enum Entrance {ACTIVITY}

    enum Policy {FORCE}
}
