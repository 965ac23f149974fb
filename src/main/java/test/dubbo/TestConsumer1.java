/*
 * Standalone consumer that builds its ReferenceConfig by hand, like Consumer2, but against a
 * three-node ZooKeeper cluster. It also reports to a monitor, sets a 5000 ms call timeout and
 * turns on startup checks. It calls hello("Mike") 50 times on group jilin, version 1.0.0, the
 * service that TestProvider and TestProvider2 export.
 */
package test.dubbo;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.MonitorConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.config.RegistryConfig;

import dubbo.play.proxy.core.DubboService;

public class TestConsumer1 {

    public static void main(String[] args) {
        ApplicationConfig applicationConfig = new ApplicationConfig();
        applicationConfig.setName("consumer-helloworld-app");
        MonitorConfig monitorConfig = new MonitorConfig();
        // With the registry protocol, the monitor's address is looked up through the registry
        // rather than configured here.
        monitorConfig.setProtocol("registry");
        applicationConfig.setMonitor(monitorConfig);

        RegistryConfig registryConfig = new RegistryConfig();
        registryConfig.setProtocol("zookeeper");
        registryConfig.setAddress("192.168.3.18:2181,192.168.3.19:2181,192.168.3.60:2181");
        // With check on, a registry that cannot be reached raises an error instead of being
        // skipped.
        registryConfig.setCheck(true);
        try{
            ReferenceConfig referenceConfig = new ReferenceConfig();
            referenceConfig.setApplication(applicationConfig);
            referenceConfig.setRegistry(registryConfig);
            referenceConfig.setInterface(DubboService.class);
            referenceConfig.setGroup("jilin");
            referenceConfig.setVersion("1.0.0");
            referenceConfig.setTimeout(5000);
            // With check on, get() fails right away when no provider is available, instead of
            // returning a proxy that fails on its first call.
            referenceConfig.setCheck(true);
            DubboService dubboService = (DubboService) referenceConfig.get();

            for (int i = 0; i < 50; i++) {
                System.out.println("relt " + i + "============== " + dubboService.hello("Mike"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
