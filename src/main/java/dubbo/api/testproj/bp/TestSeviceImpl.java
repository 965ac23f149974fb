/*
 * Builds the sample greeting from a parameter's name and age, e.g. "hello name111, age 30".
 */
package dubbo.api.testproj.bp;

import dubbo.api.testproj.dto.TestParam;

/**
 * TestSevice 的服务方实现, DubboServiceImpl 按全名反射调用
 */
public class TestSeviceImpl implements TestSevice {

	@Override
	public String sayHello(TestParam param) {
		return "hello " + param.getName() + ", age " + param.getAge();
	}

}
