/*
 * Sets up DubboReferenceProperties for app demo-busTicket, group jilin, version 1.0.0, with
 * monitoring on, a service implementation name and a reference timeout of 5000. It asks
 * ConsumerProxyUtil for a TestSevice proxy and prints what sayHello returns for a TestParam with
 * age 30 and name name111. Exceptions are printed.
 */
package test.dubbo;

import dubbo.api.testproj.bp.TestSevice;
import dubbo.api.testproj.dto.TestParam;
import dubbo.play.proxy.core.ConsumerProxyUtil;
import dubbo.play.proxy.core.DubboReferenceProperties;

public class TestProxyConsumer {


    public static void main(String[] args) {
        DubboReferenceProperties referenceProperties = new DubboReferenceProperties();
        referenceProperties.setAppName("demo-busTicket");
        referenceProperties.setGroup("jilin");
        referenceProperties.setVersion("1.0.0");
        referenceProperties.setMonitor(true);
        referenceProperties.setServiceImplFullname("dubbo.api.testproj.bp.TestSeviceImpl");
        referenceProperties.setReferenceTimeOut(5000);
        try{
            // The requested interface class decides the type of the returned proxy.
            TestSevice testSevice = ConsumerProxyUtil.getProxyInstance(referenceProperties, TestSevice.class);
            TestParam testParam = new TestParam();
            testParam.setAge(30);
            testParam.setName("name111");
            System.out.println(">>>>>>>>>>>>>>> obj param: " + testSevice.sayHello(testParam));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
