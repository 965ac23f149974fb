/*
 * Second provider, identical to TestProvider except that its implementation is built with NO2, it
 * listens on port 12346 and it sets no monitor. When both run, DubboService is registered twice
 * under group jilin, version 1.0.0, so consumers such as TestConsumer1 see two providers.
 */
package test.dubbo;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ProtocolConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.alibaba.dubbo.config.ServiceConfig;

import dubbo.play.proxy.core.DubboService;
import dubbo.play.proxy.core.DubboServiceImpl;

public class TestProvider2 {

    public static void main(String[] args) {
        try{
            DubboServiceImpl dubboServiceImpl = new DubboServiceImpl("NO2");

            ApplicationConfig applicationConfig = new ApplicationConfig();
            applicationConfig.setName("test-dubbo");


            RegistryConfig registryConfig = new RegistryConfig();
            registryConfig.setAddress("192.168.3.18:2181");
            registryConfig.setProtocol("zookeeper");

            ProtocolConfig protocolConfig = new ProtocolConfig();
            protocolConfig.setName("dubbo");
            // Distinct from TestProvider's 12345 so both can be bound on the same host.
            protocolConfig.setPort(12346);
            protocolConfig.setThreads(200);

            ServiceConfig serviceConfig = new ServiceConfig();
            serviceConfig.setApplication(applicationConfig);
            serviceConfig.setRegistry(registryConfig); // 多个注册中心可以用setRegistries()
            serviceConfig.setProtocol(protocolConfig); // 多个协议可以用setProtocols()
            serviceConfig.setInterface(DubboService.class);
            serviceConfig.setRef(dubboServiceImpl);
            serviceConfig.setVersion("1.0.0");
            serviceConfig.setTimeout(3000);
            // Least-active balancing spreads calls between this provider and TestProvider by how
            // many calls each has in flight.
            serviceConfig.setLoadbalance("leastactive");
            serviceConfig.setGroup("jilin");
            serviceConfig.setAccesslog(true);

            // All settings must be applied before export registers the service.
            serviceConfig.export();

            System.out.println("-===================================" + serviceConfig.isExported());
            // Keeps the JVM and the exported service alive indefinitely.
            while (true){
                Thread.currentThread().sleep(20000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }


}
