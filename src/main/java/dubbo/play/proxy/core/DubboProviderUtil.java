/*
 * Publishes this application's generic DubboService endpoint as a provider and reports its state
 * through DubboStatusInterface. initDubboProvider builds one static ServiceConfig from
 * conf/dubbo-config.properties, backed by a DubboServiceImpl. exportService stamps a group and a
 * freshly reloaded version onto that config and exports it once. reExportService reloads the
 * version and clears the consumer cache; when a provider exists, it unexports it, drops the config
 * and exports again with the configured group. The status getters read the same static field.
 */
package dubbo.play.proxy.core;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.MonitorConfig;
import com.alibaba.dubbo.config.ProtocolConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.alibaba.dubbo.config.ServiceConfig;

import java.io.IOException;
import java.util.Properties;

import play.DubboStatusInterface;
import play.Logger;
import play.Play;
import play.libs.IO;
import play.vfs.VirtualFile;

/**
 * dubbo服务提供方，provider
 */
public class DubboProviderUtil implements DubboStatusInterface{

  /**
   * Null until initDubboProvider runs, and null again after disExportService until the next
   * export.
   */
  private static  ServiceConfig serviceConfig = null ;

  public synchronized static void initDubboProvider(){
        // Only a null field triggers a build, so repeated calls keep the first config.
        if(null == serviceConfig){
            synchronized (DubboStatusInterface.class) {
            	// 当前应用配置
                ApplicationConfig    application = new ApplicationConfig();
                application.setName(getDubboProperties("dubbo.application.name"));

                // 启用监控中心
                MonitorConfig monitorConfig = new MonitorConfig();
                monitorConfig.setProtocol("registry");

                application.setMonitor(monitorConfig);

                // 连接注册中心配置
                RegistryConfig registry = new RegistryConfig();
                registry.setAddress(getDubboProperties("dubbo.registry.address"));
                registry.setProtocol(getDubboProperties("dubbo.registry.protocol"));
                registry.setCheck(true);

                String userName = getDubboProperties("dubbo.registry.username");
                if(null != userName && !"".equals(userName)){
                	registry.setUsername(userName); // 鉴权用
                }
                
                String password = getDubboProperties("dubbo.registry.password");
                if(null != password && !"".equals(password)){
                	registry.setPassword(password);// 鉴权用
                }

                // 声明dubbo暴露的协议,端口，线程数
                ProtocolConfig protocol = new ProtocolConfig();
                protocol.setName(getDubboProperties("dubbo.protocol.name"));
                // A missing or non-numeric value makes Integer.parseInt throw
                // NumberFormatException out of this method; the same holds for timeout and
                // retries.
                protocol.setPort(Integer.parseInt(getDubboProperties("dubbo.protocol.port")));
                protocol.setThreads(Integer.parseInt(getDubboProperties("dubbo.protocol.threads")));
                protocol.setAccesslog(Play.applicationPath + "/logs/dubbo-access.log");

                // 暴露服务
                serviceConfig = new ServiceConfig();
                serviceConfig.setTimeout(Integer.parseInt(getDubboProperties("dubbo.service.timeout")));
                serviceConfig.setApplication(application);
                serviceConfig.setRegistry(registry);
                serviceConfig.setProtocol(protocol);
                // The string form on the next line replaces this flag, so access entries go to
                // that file.
                serviceConfig.setAccesslog(true);
                serviceConfig.setAccesslog(Play.applicationPath + "/logs/dubbo-access.log");//应用的日志路径
                serviceConfig.setLoadbalance(getDubboProperties("dubbo.service.loadbalance"));//负载均衡设置
                serviceConfig.setCluster(getDubboProperties("dubbo.service.cluster"));//集群容错方案
                serviceConfig.setRetries(Integer.parseInt(getDubboProperties("dubbo.service.retries")));//重试次数

                serviceConfig.setInterface(DubboService.class);
                // The configured provider number is handed to the implementation, which puts it
                // into its hello replies.
                serviceConfig.setRef(new DubboServiceImpl(getDubboProperties("dubbo.service.no")));

            }
        }



  }

    /**
     * 获取当前的服务配置
     * @return
     */
     public static ServiceConfig getDubboServiceConfig(){
         return serviceConfig;
     }

     /**
      * 发布dubbo服务
      * @param properies
      * @return
      */


      public static boolean exportService(DubboServiceConfigProperies properies){
          // A null or empty group returns false without initializing or exporting anything.
          if(properies.getGroup()== null || properies.getGroup().length()==0) {
              return false;
          }


          if(serviceConfig==null){
              initDubboProvider();
          }
          // Group and version are set on every call, even when the service is already exported;
          // the version comes from DubboVersionConf rather than from properies.
          serviceConfig.setGroup(properies.getGroup());

          // 设置版本号
          serviceConfig.setVersion(DubboVersionConf.reloadDubboVersion());


          // Exports only once; a later call on an exported config just reports its state.
          if(!serviceConfig.isExported()){
              Logger.info("发布dubbo服务开始,group:"+serviceConfig.getGroup()+",version:"+serviceConfig.getVersion());
              serviceConfig.export();
              Logger.info("发布dubbo服务完成,group:"+serviceConfig.getGroup()+",version:"+serviceConfig.getVersion()+",结果:"+serviceConfig.isExported());
          }

          return serviceConfig.isExported();
      }

     /**
     * 移除dubbo定义服务
     */
     private static void disExportService(){
         // Clearing the field makes the next exportService build a new config through
         // initDubboProvider.
         Logger.info("取消dubbo发布");
         serviceConfig.unexport();
         serviceConfig = null;
    }


    /**
      * 获取配置文件参数
      * @param propArgsName
      * @return
      */
     public static String  getDubboProperties(String propArgsName){
		// Parses the file on every call; null means the file or the key could not be read.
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
		if (null == prop) {
			return null;
		}
		return prop.getProperty(propArgsName);
	}

    @Override
    public String getCurrentExportApplicationName() {
        if(serviceConfig !=null){
            return serviceConfig.getApplication().getName();
        }
        return null;
    }

    @Override
    public String getCurrentExportGroupName() {
        if(serviceConfig !=null){
            return serviceConfig.getGroup();
        }
        return null;
    }

    @Override
    public String getCurrentExportVersion() {
        if(serviceConfig !=null){
            return  serviceConfig.getVersion();
        }
        // Without a provider, the configured version is reported with a suffix, e.g.
        // "1.0.0(consumer)" for version 1.0.0.
        return DubboVersionConf.getConfDubboVersion()+"(consumer)" ;
    }



    @Override
    public void reExportService() {
     
        // Reloaded before anything else; exportService reloads it once more when it sets the
        // provider version.
        DubboVersionConf.reloadDubboVersion(); //dubbo版本号刷新

        // dubbo consumer 缓存清除
        DubboConsumerFactory.clearDubboServiceCache();

        // provider刷新
        if(serviceConfig !=null){

            // Re-exports only a provider that existed. The group is read again from
            // dubbo.service.group, and an empty value leaves the provider unexported.
            disExportService();
            DubboServiceConfigProperies properies = new DubboServiceConfigProperies();
            properies.setGroup(getDubboProperties("dubbo.service.group"));
            exportService(properies);
        }


    }


}
