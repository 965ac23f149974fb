/*
 * Builds reference properties for the test service, gets a dynamic proxy for its interface, calls
 * sayHello with a sample parameter and prints the reply, then renders the page even when the
 * remote call failed.
 */
package controllers;

import dubbo.api.testproj.bp.TestSevice;
import dubbo.api.testproj.dto.TestParam;
import dubbo.play.proxy.core.ConsumerProxyUtil;
import dubbo.play.proxy.core.DubboReferenceProperties;

import play.mvc.Controller;

public class Application extends Controller {

    public static void index() {


		DubboReferenceProperties drp = new DubboReferenceProperties();
		drp.setAppName("sample-app");
		drp.setGroup("jilin");
		// getService later replaces this version with the configured one before the reference
		// lookup.
		drp.setVersion("1.0.0");
		drp.setMonitor(true);
		drp.setServiceImplFullname("dubbo.api.testproj.bp.TestSeviceImpl");
		
	    TestSevice proxyInstance = null;
		try {
			proxyInstance = ConsumerProxyUtil.getProxyInstance(drp, TestSevice.class);
			TestParam tp = new TestParam();
			tp.setAge(30);
			tp.setName("name111");
			System.out.println(">>>>>>>>>>>>>>> obj param: " + proxyInstance.sayHello(tp));
		} catch (Exception e) {
			e.printStackTrace();
		}

        render();
    }

}
