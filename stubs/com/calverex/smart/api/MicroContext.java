// Stand-in for the SDK's micro-service context: a service locator that finds services by interface name.
package com.calverex.smart.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MicroContext {
    private static final ServiceManager serviceManager = new ServiceManager();

    public static ServiceManager getServiceManager() {
        return serviceManager;
    }

    public static class ServiceManager {
        private final Map<String, Object> services = new ConcurrentHashMap<>();

        public void registerService(String interfaceName, Object service) {
            services.put(interfaceName, service);
        }

        @SuppressWarnings("unchecked")
        public <T> T findServiceByInterface(String interfaceName) {
            return (T) services.get(interfaceName);
        }
    }
}
