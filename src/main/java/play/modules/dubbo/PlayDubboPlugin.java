/*
 * Keeps per-method counts of calls in progress and wraps JAMon timers for remote calls, all
 * through static helpers keyed by class name plus method name. A counter returns to zero only if
 * every addActive is matched by a removeActive with the same class and method.
 */
package play.modules.dubbo;

import com.jamonapi.Monitor;
import com.jamonapi.MonitorFactory;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import play.PlayPlugin;

/**
 * dubbo模块的Play插件: 记录正在执行的调用数, 并做JAMon监控
 */
public class PlayDubboPlugin extends PlayPlugin {

	// 每个类和方法正在执行的调用数
	private static final Map<String, AtomicInteger> actives = new ConcurrentHashMap<String, AtomicInteger>();

	/**
	 * The key is the class name, a dot, then the method name, so overloads of one method share a
	 * counter and a JAMon label.
	 */
	private static String getKey(Class clazz, Method method) {
		return clazz.getName() + "." + method.getName();
	}

	public static void addActive(Class clazz, Method method) {
		actives.computeIfAbsent(getKey(clazz, method), k -> new AtomicInteger()).incrementAndGet();
	}

	public static void removeActive(Class clazz, Method method) {
		if (clazz == null || method == null) {
			return;
		}
		// A key never added is ignored, so an unmatched removal creates no negative counter.
		AtomicInteger active = actives.get(getKey(clazz, method));
		if (active != null) {
			active.decrementAndGet();
		}
	}

	public static Monitor startMonitor(Class clazz, Method method) {
		return MonitorFactory.start("dubbo: " + getKey(clazz, method));
	}

	public static void stopMonitor(Monitor mon) {
		if (mon != null) {
			mon.stop();
		}
	}
}
