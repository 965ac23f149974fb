/*
 * Drives DubboServiceImpl.invoke directly with DubboParam requests, each built from an
 * implementation class name, a method descriptor and argument values. It checks the result code,
 * data and error messages of the returned DubboResult. The cases are a successful call, a class
 * that is not opened, an unknown descriptor, an empty module or method, a null request and the
 * production-mode method cache. It also pins the descriptor format that ClassUtil produces.
 */
package dubbo.play.proxy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import dubbo.api.testproj.bp.TestSevice;
import dubbo.api.testproj.dto.TestParam;
import play.Play;
import util.ClassUtil;
import util.Consts;

public class DubboServiceImplTest {

    /**
     * Builds a request for sayHello on the given module with a TestParam of name "name111" and age
     * 30. The descriptor comes from the interface method and still matches the implementation's
     * method.
     */
    private static DubboParam sayHello(String module) throws Exception {
        TestParam tp = new TestParam();
        tp.setName("name111");
        tp.setAge(30);
        DubboParam dp = new DubboParam();
        dp.setModule(module);
        dp.setMethod(ClassUtil.getMethodDescriptor(TestSevice.class.getMethod("sayHello", TestParam.class)));
        dp.setParamVals(Arrays.asList(tp));
        return dp;
    }

    @Test
    public void invokesTheNamedImplementation() throws Exception {
        DubboResult dr = new DubboServiceImpl().invoke(sayHello("dubbo.api.testproj.bp.TestSeviceImpl"));
        assertEquals(Consts.OPT_RESULT.SUCCESS.getCode(), dr.getReltCode());
        assertEquals("hello name111, age 30", dr.getData());
    }

    @Test
    public void unlistedClassOrUnknownMethodFails() throws Exception {
        DubboParam dp = new DubboParam();
        dp.setModule("java.lang.Object");
        // The descriptor format is the method name, a dash, then the JVM signature, as
        // methodDescriptors pins below.
        dp.setMethod("toString-()Ljava/lang/String;");
        DubboResult dr = new DubboServiceImpl().invoke(dp);
        assertEquals(Consts.OPT_RESULT.FAIL.getCode(), dr.getReltCode());
        assertTrue(dr.getMsg(), dr.getMsg().contains("Dubbo实现类未开放:java.lang.Object"));

        dp = sayHello("dubbo.api.testproj.bp.TestSeviceImpl");
        // Same name but a different signature, no arguments and void, so it must not match
        // sayHello(TestParam).
        dp.setMethod("sayHello-()V");
        dr = new DubboServiceImpl().invoke(dp);
        assertEquals(Consts.OPT_RESULT.FAIL.getCode(), dr.getReltCode());
        assertTrue(dr.getMsg(), dr.getMsg().contains("所请求的方法不存在:sayHello-()V"));
    }

    @Test
    public void emptyModuleOrMethodFails() throws Exception {
        // An empty string module counts as missing, not only a null one.
        DubboResult dr = new DubboServiceImpl().invoke(sayHello(""));
        assertEquals(Consts.OPT_RESULT.FAIL.getCode(), dr.getReltCode());
        assertTrue(dr.getMsg(), dr.getMsg().contains("DubboParam  is null: module"));

        DubboParam dp = sayHello("dubbo.api.testproj.bp.TestSeviceImpl");
        dp.setMethod(null);
        dr = new DubboServiceImpl().invoke(dp);
        assertTrue(dr.getMsg(), dr.getMsg().contains("DubboParam  is null: method"));
    }

    @Test
    public void prodModeFindsTheMethodThroughTheClassUtilCache() throws Exception {
        // Play.mode is global state, so it is reset to null in finally to keep it from leaking
        // into other tests.
        Play.mode = Play.Mode.PROD;
        try {
            DubboResult dr = new DubboServiceImpl().invoke(sayHello("dubbo.api.testproj.bp.TestSeviceImpl"));
            assertEquals("hello name111, age 30", dr.getData());
            // The cache key is the implementation's full name, a dash, then the method descriptor.
            assertTrue(ClassUtil.getAllCachedMethods().containsKey(
                    "dubbo.api.testproj.bp.TestSeviceImpl-sayHello-(Ldubbo/api/testproj/dto/TestParam;)Ljava/lang/String;"));
        } finally {
            Play.mode = null;
        }
    }

    @Test(expected = RuntimeException.class)
    public void nullParamThrows() {
        new DubboServiceImpl().invoke(null);
    }

    @Test
    public void methodDescriptors() throws Exception {
        assertEquals("charAt-(I)C", ClassUtil.getMethodDescriptor(String.class.getMethod("charAt", int.class)));
        assertEquals("signum-(J)I", ClassUtil.getMethodDescriptor(Long.class.getMethod("signum", long.class)));
        assertEquals("deepToString-([Ljava/lang/Object;)Ljava/lang/String;",
                ClassUtil.getMethodDescriptor(Arrays.class.getMethod("deepToString", Object[].class)));
        assertEquals("sayHello-(Ldubbo/api/testproj/dto/TestParam;)Ljava/lang/String;",
                ClassUtil.getMethodDescriptor(TestSevice.class.getMethod("sayHello", TestParam.class)));
    }
}
