/*
 * Keeps consumer references to DubboService per group and version, built from
 * conf/dubbo-config.properties with fixed 5000 ms registry and call timeouts. A static initializer
 * prepares one reference when the class loads. getService binds the first unseen group and version
 * to that prepared reference. For each later unseen pair it rebuilds a fresh reference through
 * initDubboConsumer before caching it.
 */
package dubbo.play.proxy.core;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.MonitorConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.config.RegistryConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import play.Logger;
import play.Play;
import play.libs.IO;
import play.vfs.VirtualFile;

/**
 * dubbo服务消费方，consumer
 */
public class DubboConsumerUtil {

  /**
   * Latest config built by initDubboConsumer; getService sets group and version on it before
   * caching it.
   */
  private static ReferenceConfig<?> reference = null;
  // 每个group和version一个引用: ReferenceConfig在第一次get后不再改变
  private static final Map<String, ReferenceConfig<?>> refers = new HashMap<>();
  static {
	  if(null == reference){
			  synchronized (DubboConsumerUtil.class) {
				  initDubboConsumer( );
			  }
	  }

  }
  
  
  

	/**
	 * Replaces the static reference with a new config that has no group or version yet; username
	 * and password are applied only when non-empty.
	 */
	public static void initDubboConsumer() {

		ApplicationConfig application = new ApplicationConfig();
		application.setName(getDubboProperties("dubbo.application.name"));

		// 启用监控中心
		MonitorConfig monitorConfig = new MonitorConfig();
		monitorConfig.setProtocol("registry");
		application.setMonitor(monitorConfig);
		

		RegistryConfig registry = new RegistryConfig();
		registry.setAddress(getDubboProperties("dubbo.registry.address"));
		registry.setProtocol(getDubboProperties("dubbo.registry.protocol"));
		registry.setTimeout(5000);
		registry.setCheck(true);

		String userName = getDubboProperties("dubbo.registry.username");
		if (null != userName && !"".equals(userName)) {
			registry.setUsername(userName); // 鉴权用
		}

		String password = getDubboProperties("dubbo.registry.password");
		if (null != password && !"".equals(password)) {
			registry.setPassword(password);// 鉴权用
		}


		reference = new ReferenceConfig<DubboService>();

		// 配置远程服务
		reference.setTimeout(5000);
		reference.setApplication(application);
		reference.setRegistry(registry);
		reference.setInterface(DubboService.class);		
		

	}

	/**
	 * 从dubbo远程服务获得服务,泛型M :即dubbo暴露的服务类型
	 * @param drp
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <M> M getService(DubboReferenceProperties drp){
		// Example: a first call with jilin and 1.0.0 finds the map empty and reuses the static
		// reference. A second call with jilin and 2.0.0 finds the map non-empty, so it rebuilds
		// first and each key gets its own config.
		String key = drp.getGroup() + "-" + drp.getVersion();
		if (null == refers.get(key)) {
			if (!refers.isEmpty()) { // 第一个group和version用静态初始化的引用
				initDubboConsumer();
			}
			reference.setGroup(drp.getGroup());
			reference.setVersion(drp.getVersion());
			refers.put(key, reference);
		}
		return (M) refers.get(key).get();
	}
	
	
	 

	/**
	 * 获取配置文件参数
	 * @param propArgsName
	 * @return
	 */
	public static String  getDubboProperties(String propArgsName){
		Properties prop = null;
		VirtualFile appRoot = VirtualFile.open(Play.applicationPath);		
	    VirtualFile conf = appRoot.child("conf/dubbo-config.properties");
	    try {
	        prop = IO.readUtf8Properties(conf.inputstream());

	    } catch (RuntimeException e) {
	        if (e.getCause() instanceof IOException) {
	            Logger.fatal("Cannot read dubbo-config.properties");
	        }
	    }
		if(null ==prop){
			return null;
		}
		return prop.getProperty(propArgsName);
	}
}
