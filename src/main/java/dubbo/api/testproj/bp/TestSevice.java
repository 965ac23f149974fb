package dubbo.api.testproj.bp;

import dubbo.api.testproj.dto.TestParam;

/**
 * 示例业务接口, 由消费方通过 ConsumerProxyUtil 代理调用
 */
public interface TestSevice {

	/**
	 * The provider finds this method by its descriptor, taken from this interface.
	 */
	String sayHello(TestParam param);

}
