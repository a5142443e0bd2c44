// Stand-in for Paper's API 1.20.4: the registry of services that plugins provide.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
