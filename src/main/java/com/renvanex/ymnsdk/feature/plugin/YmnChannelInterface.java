package com.renvanex.ymnsdk.feature.plugin;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.feature.protocol.YFunction;

/**
 * Base of the login channel plugins. logout has an empty body because subclasses call super.logout().
 */
public abstract class YmnChannelInterface extends YmnPluginWrapper {

    @YFunction(name = "login")
    public abstract void login();

    @YFunction(name = "logout")
    public void logout() {
    }
}
