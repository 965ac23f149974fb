/*
 * Generic remote contract: three greeting probes, plus invoke, which runs a named class method.
 */
package dubbo.play.proxy.core;

/**
 * dubbo 接口
 */
public interface DubboService {

	public String hello();

	public String hello(String name);

	public String hello(DubboParam dp);

	DubboResult invoke(DubboParam dp);

}
