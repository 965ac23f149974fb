/*
 * Builds and caches consumer references to the generic DubboService interface, keyed by group,
 * version and reference timeout. getService first stamps the configured version onto the
 * properties. getReference then returns the cached ReferenceConfig, or assembles application,
 * optional monitor, registry and reference settings from the properties and
 * conf/dubbo-config.properties. The cache is shared static state, and clearDubboServiceCache
 * empties it so that later lookups build fresh references.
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

import util.ParamUtil;

/**
 * 消费者服务
 */
public class DubboConsumerFactory {

	/**
	 * One entry per getKey result, e.g. "jilin-1.0.0-5000" for group jilin, version 1.0.0 and a
	 * 5000 ms reference timeout.
	 */
	private static final Map<String, ReferenceConfig<?>> refers = new HashMap<>();

	/**
	 * 构造服务方,build服务消费引用
	 * @param drp
	 * @return
	 */
	public static synchronized ReferenceConfig<?> getReference(DubboReferenceProperties drp){
		
		String key = getKey(drp);
		
		if(null!= refers.get(key)){   // 已存在,直接取缓存
			return refers.get(key);
		}
		
		
		// 当前应用配置
		ApplicationConfig application = null;
		// 连接注册中心配置
		RegistryConfig registry = null;
		// 引用远程服务
		ReferenceConfig<?> reference = null;
		
		application = new ApplicationConfig();
		if(null!=drp.getAppName()){
			application.setName(drp.getAppName());
		}
		
		// 启用监控中心
		if(drp.isMonitor()){
			MonitorConfig mc = new MonitorConfig();
			mc.setProtocol("registry");
			application.setMonitor(mc);
		}

		
		registry = new RegistryConfig();
		// Address and protocol are read from the properties file on every build; a missing file or
		// key gives null.
		registry.setAddress(getDubboProperties("dubbo.registry.address"));
		registry.setProtocol(getDubboProperties("dubbo.registry.protocol"));
		registry.setTimeout(drp.getRegisterTimeOut());
		registry.setCheck(true);
		if(ParamUtil.isString(drp.getUserName())){
			registry.setUsername(drp.getUserName()); // 鉴权用
		}
		
		if(ParamUtil.isString(drp.getPasswd())){
			registry.setPassword(drp.getPasswd());// 鉴权用
		}
		
		
		reference = new ReferenceConfig();

		// 配置远程服务
		reference.setTimeout(drp.getReferenceTimeOut());
		reference.setApplication(application);
		reference.setRegistry(registry);
		// Every reference targets DubboService itself; the concrete class to run travels inside
		// DubboParam.
		reference.setInterface(DubboService.class);
		if(ParamUtil.isString(drp.getGroup())){
			reference.setGroup(drp.getGroup()); // 有分配,设置服务分组
		}
		
		if(ParamUtil.isString(drp.getVersion())){
			reference.setVersion(drp.getVersion()); // 有分配,要设置服务版本
		}
		
		
		// Cached before get() is ever called; the remote proxy is created when getService calls
		// ReferenceConfig.get.
		refers.put(key, reference);
		
		return reference;
	}
	
	
	/**
	 * 从dubbo远程服务获得服务,泛型M :即dubbo暴露的服务类型
	 * @param drp
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <M> M getService(DubboReferenceProperties drp){
		
		// Mutates the caller's object, so the version it passed is replaced before the cache key
		// is built.
		drp.setVersion(DubboVersionConf.getConfDubboVersion());
		
		return (M) getReference(drp).get();
	}
	
	
	
	private static String getKey(DubboReferenceProperties drp){
		return drp.getGroup()+"-"+drp.getVersion() + "-" +  drp.getReferenceTimeOut();
	}

	/**
	 * 获取配置文件参数
	 * @param propArgsName
	 * @return
	 */
	public static String  getDubboProperties(String propArgsName){
		// Opens and parses the whole file on every call. A RuntimeException caused by an
		// IOException is logged as fatal, other runtime exceptions are swallowed, and both cases
		// return null.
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
	
	
	public static void clearDubboServiceCache(){
		refers.clear();
	}
}
