// Stand-in for Paper's API 1.20.4: a registered service and its provider.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final Class<T> service;
    private final T provider;

    public RegisteredServiceProvider(Class<T> service, T provider) {
        this.service = service;
        this.provider = provider;
    }

    public Class<T> getService() {
        return service;
    }

    public T getProvider() {
        return provider;
    }
}
