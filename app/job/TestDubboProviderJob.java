/*
 * Runs once when the Play application starts. It fills a DubboServiceConfigProperies with group
 * and version values read through DubboProviderUtil.getDubboProperties, leaves the interface class
 * and implementation unset, passes it to DubboProviderUtil.exportService and prints the result.
 * Any exception is printed and swallowed, so doJob returns normally.
 */
package job;

import dubbo.play.proxy.core.DubboProviderUtil;
import dubbo.play.proxy.core.DubboServiceConfigProperies;

import play.jobs.Job;
import play.jobs.OnApplicationStart;

@OnApplicationStart
public class TestDubboProviderJob extends Job {

    public void doJob(){
        try{
            System.out.println("============== job dubbo init");
            DubboServiceConfigProperies dubboServiceConfigProperies = new DubboServiceConfigProperies();

            dubboServiceConfigProperies.setGroup(    DubboProviderUtil.getDubboProperties("dubbo.service.group"));
            dubboServiceConfigProperies.setVersion(DubboProviderUtil.getDubboProperties("dubbo.service.version"));
            System.out.println("=========== job dubbo service export end -- " + DubboProviderUtil.exportService(dubboServiceConfigProperies));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
