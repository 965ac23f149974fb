/*
 * Standalone Dubbo consumer that builds a ReferenceConfig by hand against one ZooKeeper registry.
 * It gets a DubboService proxy for group group3, version 1.0.0, and calls the no-argument hello 50
 * times, printing each reply.
 */
package test.dubbo;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.config.RegistryConfig;

import dubbo.play.proxy.core.DubboService;

public class Consumer2 {


    public static void main(String[] args) {
        ApplicationConfig applicationConfig = new ApplicationConfig();
        applicationConfig.setName("consumer-helloworld-app");

        RegistryConfig registryConfig = new RegistryConfig();
        registryConfig.setProtocol("zookeeper");
        registryConfig.setAddress("192.168.3.18:2181");
        try{
            ReferenceConfig referenceConfig = new ReferenceConfig();
            referenceConfig.setApplication(applicationConfig);
            referenceConfig.setRegistry(registryConfig);
            referenceConfig.setInterface(DubboService.class);
            // Group and version must both match an exported service. The providers in this package
            // export group jilin, so this reference resolves only if some other provider exports
            // group3.
            referenceConfig.setGroup("group3");

            referenceConfig.setVersion("1.0.0");

            // get() builds the remote proxy, and any failure here or in the calls below is only
            // printed by the catch.
            DubboService dubboService = (DubboService) referenceConfig.get();

            for (int i = 0; i < 50; i++) {
                System.out.println("relt " + i + "============== " + dubboService.hello());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
