/*
 * Obtains a proxy from DubboConsumerUtil.getService with only group jilin and version 1.0.0 set.
 * It casts the proxy to DubboService and calls hello("Mike") 100 times, printing each reply. Any
 * exception, including a failed cast, is printed.
 */
package test.dubbo;

import dubbo.play.proxy.core.DubboConsumerUtil;
import dubbo.play.proxy.core.DubboReferenceProperties;
import dubbo.play.proxy.core.DubboService;

public class TestConsumer {

    public static void main(String[] args) {
        try{
            DubboReferenceProperties dubboReferenceProperties = new DubboReferenceProperties();
            dubboReferenceProperties.setGroup("jilin");
            dubboReferenceProperties.setVersion("1.0.0");
            Object proxyObj = DubboConsumerUtil.getService(dubboReferenceProperties);
            for (int i = 0; i < 100; i++) {
                    DubboService dubboService = (DubboService)proxyObj;
                    System.out.println("relt " + i + "============== " + dubboService.hello("Mike"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


}
