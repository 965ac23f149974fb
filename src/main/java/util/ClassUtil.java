/*
 * Caches reflected methods in one static map, keyed by class name plus a JVM-style method
 * descriptor, so a Method can be found from a string and run by reflection. cacheClassMethods must
 * run for a class before getMethod can find any of its methods. The map is filled under the class
 * lock, but reads take no lock.
 */
package util;

import dubbo.play.proxy.core.DubboServiceImpl;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClassUtil {
	/**
	 * getAllCachedMethods hands out this same map, so any change a caller makes to it also changes
	 * what getMethod finds.
	 */
	private static final Map<String,Method> methods = new HashMap<String,Method>();
	private static Log log = LogFactory.getLog(DubboServiceImpl.class);
	public static Map<String,Method> getAllCachedMethods(){
		return methods;
	}
	
	/**
	 * Returns null when the class was never cached or methodDesc does not match exactly. An
	 * example of a matching methodDesc is
	 * "getKey-(Ljava/lang/String;Ljava/lang/Class;)Ljava/lang/String;".
	 */
	public static Method getMethod(String methodDesc,Class clazz){
		String key =  getKey(methodDesc,clazz);
		if(methods.get(key) != null){
			return methods.get(key);
		}
		
		return null;
	}
	/**
	 * 由类名和方法描述生成缓存键。
	 * @param methodDesc
	 * @param clazz
	 * @return
	 */
	private static String getKey(String methodDesc,Class clazz){
		return clazz.getName() + "-"  + methodDesc;
	}
	
	/**
	 * 缓存一个类的所有方法，以方便反射执行
	 * @param clazz
	 */
	public static synchronized void cacheClassMethods(Class clazz){
		log.debug("is now cache methods class:" + clazz.getName());
		// getDeclaredMethods skips inherited methods, so looking one up against a subclass returns
		// null. Caching a class again overwrites the entries that have equal keys.
		Method[] methodArray = clazz.getDeclaredMethods();
		for(Method method:methodArray){
			String cacheKey = getKey(getMethodDescriptor(method), clazz);
			log.debug("caching method desc: " + cacheKey + " method:" + method.getName());
			methods.put(cacheKey, method);
		}
	}
		
    // 方法名加上 JVM 风格的参数与返回类型描述，如 "name-(I)V"
    public static String getMethodDescriptor(Method method) {
        String  name   = method.getName();
        Class[]     argTypes = method.getParameterTypes();
        StringBuilder buf      = new StringBuilder();
        buf.append('(');
        for (int i = 0; i < argTypes.length; i++) {
            getDescriptor(buf, argTypes[i]);
        }
        buf.append(')');
        getDescriptor(buf, method.getReturnType());
        return name + "-"+ buf.toString();
    }
    
    /**
     * Each pass of the loop adds one '[' for each array level and then emits a primitive letter or
     * an L...; form. For example, String[][] becomes "[[Ljava/lang/String;".
     */
    private  static void getDescriptor(StringBuilder buf, Class<?> c) {
        while (true) {
            if (c.isPrimitive()) {
                // long is the only primitive left, so it falls through to 'J'.
                char car = (c == int.class) ? 'I'
                        : ((c == void.class) ? 'V'
                                : ((c == boolean.class) ? 'Z'
                                        : ((c == byte.class) ? 'B'
                                                : ((c == char.class) ? 'C'
                                                        : ((c == short.class) ? 'S'
                                                                : ((c == double.class) ? 'D'
                                                                        : ((c == float.class) ? 'F'
                                                                                : 'J')))))));
                buf.append(car);
                return;
            } else if (c.isArray()) {
                buf.append('[');
                c = c.getComponentType();
                continue;
            }
            buf.append('L');
            String name = c.getName();
            int len = name.length();
            // Dots become slashes, but the '$' that getName gives nested classes is kept.
            for (int i = 0; i < len; ++i) {
                char car = name.charAt(i);
                buf.append((car == '.') ? '/' : car);
            }
            buf.append(';');
            return;
        }
    }
    
	public static void main(String[] args) {
		Method[] methods = ClassUtil.class.getDeclaredMethods();
		for(Method method:methods){
			String key = getKey(getMethodDescriptor(method), ClassUtil.class);
			System.out.println(key);
		}
	}
}
