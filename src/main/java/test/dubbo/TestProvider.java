/*
 * Standalone provider that exports a DubboServiceImpl built with NO1 as DubboService under group
 * jilin, version 1.0.0. It serves over the dubbo protocol on port 12345 and registers with one
 * ZooKeeper registry. It then sleeps in an endless loop so the JVM stays up and the export stays
 * registered.
 */
package test.dubbo;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.MonitorConfig;
import com.alibaba.dubbo.config.ProtocolConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.alibaba.dubbo.config.ServiceConfig;

import dubbo.play.proxy.core.DubboService;
import dubbo.play.proxy.core.DubboServiceImpl;

public class TestProvider {

    public static void main(String[] args) {
        try{
            DubboServiceImpl dubboServiceImpl = new DubboServiceImpl("NO1");

            ApplicationConfig applicationConfig = new ApplicationConfig();
            applicationConfig.setName("test-dubbo");



            MonitorConfig monitorConfig = new MonitorConfig();
            monitorConfig.setProtocol("registry");
            applicationConfig.setMonitor(monitorConfig);

            RegistryConfig registryConfig = new RegistryConfig();
            registryConfig.setAddress("192.168.3.18:2181");
            registryConfig.setProtocol("zookeeper");

            ProtocolConfig protocolConfig = new ProtocolConfig();
            protocolConfig.setName("dubbo");
            // The port differs from TestProvider2's 12346, so both providers can run on one host
            // at the same time.
            protocolConfig.setPort(12345);
            // Size of the server's worker thread pool for handling incoming calls.
            protocolConfig.setThreads(200);

            ServiceConfig serviceConfig = new ServiceConfig();
            serviceConfig.setApplication(applicationConfig);
            serviceConfig.setRegistry(registryConfig); // 多个注册中心可以用setRegistries()
            serviceConfig.setProtocol(protocolConfig); // 多个协议可以用setProtocols()
            serviceConfig.setInterface(DubboService.class);
            serviceConfig.setRef(dubboServiceImpl);
            serviceConfig.setVersion("1.0.0");
            serviceConfig.setTimeout(3000);
            // leastactive sends each call to the provider with the fewest calls in flight. This
            // matters when TestProvider2 is also running under the same group and version.
            serviceConfig.setLoadbalance("leastactive");
            // Logs each invocation of this service.
            serviceConfig.setAccesslog(true);
            serviceConfig.setGroup("jilin");

            // export() opens the port and registers with ZooKeeper using the settings made above,
            // so all configuration must be done before this call.
            serviceConfig.export();

            System.out.println("-===================================" + serviceConfig.isExported());
            // Without this loop main would return. The loop never exits, so the process ends only
            // when stopped from outside or when the sleep throws.
            while (true){
                Thread.currentThread().sleep(20000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }


}
