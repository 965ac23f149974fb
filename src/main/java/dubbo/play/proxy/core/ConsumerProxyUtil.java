/*
 * Creates a JDK dynamic proxy for the given interface that routes every method call to a new
 * ConsumerProxyHandler holding drp.
 */
package dubbo.play.proxy.core;

import java.lang.reflect.Proxy;

public class ConsumerProxyUtil {

	@SuppressWarnings("unchecked")
	public static <T> T getProxyInstance(DubboReferenceProperties drp, Class<T> clazz) throws Exception {
		ConsumerProxyHandler handler = new ConsumerProxyHandler(drp);
		Class<?>[] interfaces = new Class[] { clazz };
		return (T) Proxy.newProxyInstance(clazz.getClassLoader(), interfaces, handler);
	}

}
