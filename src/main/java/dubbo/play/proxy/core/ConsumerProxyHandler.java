/*
 * Turns each call on a proxied interface into one generic remote invoke. The method is reduced to
 * a descriptor string and packed into a DubboParam with the arguments and the configured
 * implementation class name. The DubboParam is then sent through the reference that
 * DubboConsumerFactory caches. A success result code returns the remote data. Any other code, and
 * any exception on the way, is logged and rethrown to the caller of the proxy method.
 */
package dubbo.play.proxy.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import play.Logger;
import play.kafka.LogPlugin;

import scala.actors.threadpool.Arrays;

import util.ClassUtil;
import util.Consts;

/**
 * 远程调度，将接口方法调用转发到dubbo服务
 */
public class ConsumerProxyHandler implements InvocationHandler {

    private Log log = LogFactory.getLog(ConsumerProxyHandler.class);
    private DubboReferenceProperties drp ;

    public ConsumerProxyHandler(DubboReferenceProperties drp){
        this.drp = drp;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {

        try {

            // 获得需要执行的方法描述
            String methodDescriptor = ClassUtil.getMethodDescriptor(method);
            // Looked up on every call. getService also writes the configured version into this
            // handler's drp, so the shared properties object changes here.
            DubboService ds = DubboConsumerFactory.getService(drp);
            if(ds == null){
                throw new RuntimeException("获取服务代理对象失败,group:"+drp.getGroup()+",version:"+drp.getVersion());
            }

            DubboParam dp = new DubboParam();
            dp.setModule(drp.getServiceImplFullname());  // 请设置实现类的全名

            log.debug("dubbo consumer module:" + dp.getModule());

            dp.setMethod(methodDescriptor);

            log.debug("dubbo consumer method:" + method.getName() + " desc:" + dp.getMethod());

            // JDK proxies pass null rather than an empty array for methods without parameters, so
            // paramVals then stays unset.
            if (null != args) {

                dp.setParamVals(Arrays.asList(args));
                log.debug("dubbo consumer method args vals length:" + dp.getParamVals().size());

            } else {

                log.debug("dubbo consumer method args vals is null");

            }

            // Passes the current log uuid and session id so the provider can install the same ids
            // for its own log lines.
            dp.setUuid(LogPlugin.getCurrentUuid());

            dp.setSessionid(LogPlugin.getCurrentSessionid());

            DubboResult dr = ds.invoke(dp);

            if (dr.getReltCode().equals(Consts.OPT_RESULT.SUCCESS.getCode())) {

                return dr.getData();

            } else {

                throw new RuntimeException("error code:" + dr.getReltCode() + " error msg:" + dr.getMsg());
            }

        } catch (Exception e) {
            Logger.error(e, "调用dubbo服务失败");
            throw e;
        }
    }
}
