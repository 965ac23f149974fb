/*
 * Provider side of the generic call. invoke restores the caller's log ids and runs the named
 * method by reflection on a fresh instance of the named class. The class must be listed in
 * dubbo.service.modules. The method is found by descriptor through ClassUtil, with a fallback that
 * differs in production mode. The call is bracketed by plugin notifications, active-call tracking
 * and a monitor. Any exception becomes a failure DubboResult carrying the full stack trace, and
 * success carries the return value.
 */
package dubbo.play.proxy.core;

import com.jamonapi.Monitor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import play.Logger;
import play.Play;
import play.kafka.LogPlugin;
import play.modules.dubbo.PlayDubboPlugin;

import util.ClassUtil;
import util.Consts;
import util.ParamUtil;

/**
 * dubbo接口的实现
 */
public class DubboServiceImpl implements DubboService {

	public DubboServiceImpl() {

	}

	public DubboServiceImpl(String no) {
		this.no = no;
	}

	/**
	 * Provider number from configuration, printed and included in the hello replies.
	 */
	private String no;

	// 远程调用方可以请求的实现类, 类加载时从配置读取一次
	private static final List<String> modules = Arrays.asList(String.valueOf(DubboProviderUtil.getDubboProperties("dubbo.service.modules")).split("\\s*,\\s*"));

	@Override
	public String hello() {

		return "hello this the dubbo provider";
	}

	@Override
	public String hello(String name) {
		try {

			if (no.equals("NO2")) {

				System.out.println(no + "==================");
			} else {
				System.out.println(no + "==================");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "provider " + no + " hello  " + name;
	}

	@Override
	public String hello(DubboParam dp) {
		return "provider " + no + " hello  " + dp.getModule();
	}

	
	/**
	 * 模块反射调用入口
	 */
	public DubboResult invoke(DubboParam dp) {
		// 参数验证
		if (null == dp) {
			// A null parameter reaches the caller as a RuntimeException instead of becoming a
			// failure result.
			throw new RuntimeException("DubboParam  is null");
		}

		String logid = dp.getUuid();
		String sessionid = dp.getSessionid();
		
		logid = handleLog(logid, sessionid);
		
		// Sets Play's application class loader, when present, as the thread's context loader for
		// the reflective call.
		if(Play.classloader != null) {
        	Thread.currentThread().setContextClassLoader(Play.classloader);
        }

		DubboResult dr = new DubboResult();
		Monitor mon = null;
		String name = "";

		Class clazz = null;

		Method method = null;

		try {

			name = dp.getModule();

			String desc = dp.getMethod();

			Logger.debug("dubbo start=======================" + dp.getModule() + "  methodName:" + dp.getMethod() + ",uuid:" + logid + ",sessionid:" + sessionid);

			if (!ParamUtil.isString(name)) {
				throw new NullPointerException("DubboParam  is null: module");
			}

			if (!ParamUtil.isString(desc)) {
				throw new NullPointerException("DubboParam  is null: method");
			}

			Object[] paramvals = null;

			// Stays null when no values were sent, which selects the no-argument invoke below.
			if (null != dp && null != dp.getParamVals()) {
				paramvals = dp.getParamVals().toArray();
			}
			
			// 获得class, 只限配置 dubbo.service.modules 中开放的实现类

			if (!modules.contains(name.trim())) {
				// The trimmed name must match an entry split from dubbo.service.modules, e.g. "a.B
				// , c.D" yields a.B and c.D; an absent key becomes the single entry "null".
				throw new Exception("Dubbo实现类未开放:" + name);
			}

            if(Play.classloader != null) {
        	  clazz = Play.classloader.loadClass(name.trim());
            } else {
        	  clazz = Class.forName(name.trim());
            }

			if (null == clazz) {
				throw new Exception("Dubbo实现类不存在");
			}

			method = ClassUtil.getMethod(desc, clazz);

			// 如果没有获得请求的方法
			if (null == method) {

				// Outside production, the declared methods are scanned and compared by descriptor;
				// in production, ClassUtil.cacheClassMethods runs and the lookup is retried.
				if (Play.mode != Play.Mode.PROD) {

					Method[] methodArray = clazz.getDeclaredMethods();
					for (Method temp : methodArray) {
						String desc1 = ClassUtil.getMethodDescriptor(temp);
						if (desc1.equals(desc)) {
							method = temp;
							break;
						}
					}

				} else {

					ClassUtil.cacheClassMethods(clazz);
					method = ClassUtil.getMethod(desc, clazz);
				}
			}

			// 环境验证后，若还没有获得method,则抛出异常
			if (null == method) {
				throw new Exception("所请求的方法不存在:" + dp.getMethod());
			}

			Logger.debug("dubbo server get method:" + method.toString() + "  method desc:" + desc);


			// 拼接参数类型
			String paramtypes = "";

			Class[] classes = method.getParameterTypes();

			if (classes.length > 0) {
				for (Class cls : classes) {
					paramtypes += "#" + cls.getSimpleName();
				}
			}

			String key = clazz.getName() + "." + method.getName() + ":" + paramtypes;

			// 标记开始
		   PlayDubboPlugin.addActive(clazz,method);
			// 监控设置

			mon = PlayDubboPlugin.startMonitor(clazz, method);

			// 通知插件，开始
			Play.pluginCollection.beforeInvocation();
			// 反射调用方法

			Object returnvals = null;

			if (null != paramvals) {
				// A new instance is created for every call through the no-argument constructor,
				// and the arguments are passed in list order.
				returnvals = method.invoke(clazz.newInstance(), paramvals);
			} else {
				returnvals = method.invoke(clazz.newInstance());

			}

			// 通知插件，结束
			Play.pluginCollection.afterInvocation();
			Play.pluginCollection.onInvocationSuccess();

			dr.setReltCode(Consts.OPT_RESULT.SUCCESS.getCode());
			dr.setData(returnvals);
			

			Logger.debug("dubbo success end  =======================" + dp.getModule() + "  methodName:" + dp.getMethod() + ",uuid:" + logid + ",sessionid:" + sessionid);

		} catch (Exception e) {
			// 通知插件，异常了
			Play.pluginCollection.onInvocationException(e);
			Logger.error(e, "dubbo调用失败:" + dp.getMethod() + ",uuid:" + logid + ",sessionid:" + sessionid);
			

			// The whole stack trace becomes the message, which the consumer proxy puts into its
			// exception text.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			dr.setReltCode(Consts.OPT_RESULT.FAIL.getCode());
			dr.setMsg(sw.toString()); // 把e的全部内容设置到msg中
		} finally {

			// 通知插件， invocationFinally
			Play.pluginCollection.invocationFinally();
			

			// 清空方法记录
			PlayDubboPlugin.removeActive(clazz,method);

			// 停止监控
			PlayDubboPlugin.stopMonitor(mon);

			// Runs after both outcomes; clazz, method and mon may still be null when the failure
			// came before they were set.
			Logger.debug("dubbo finally end  =======================" + dp.getModule() + "  methodName:" + dp.getMethod() + ",uuid:" + logid + ",sessionid:" + sessionid);

		}

		return dr;
	}



	/**
	 * 处理log的uuid和sessionid
	 * @param uuid
	 * @param sessionid
	 * @return
	 */
	private String handleLog(String uuid,String sessionid){

		// A null or empty uuid is returned unchanged; otherwise the value LogPlugin reports after
		// setting it is returned.
		if(uuid!=null && uuid.length()>0 ){

			LogPlugin.setCurrentUuid(uuid);
			uuid = LogPlugin.getCurrentUuid();
		}

		// The session id is installed only when non-empty and is not returned.
		if(sessionid!=null && sessionid.length()>0) {
            LogPlugin.setCurrentSessionid(sessionid);
		}

		return uuid;
	}
}
