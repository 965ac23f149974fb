/*
 * Runs Dubbo registry scenarios against one ZooKeeper started for the whole class, with the
 * project's dubbo-config.properties copied into a temporary application root. Tests run in name
 * order, so exportStatusAndReExport runs before any test in this JVM has exported the provider.
 * The cases are a provider and a consumer in separate programs, export status and re-export after
 * a new version file appears, consumer proxy failures, group lookups and the reference cache.
 */
package dubbo.play.proxy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import com.alibaba.dubbo.config.DubboShutdownHook;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import dubbo.api.testproj.bp.TestSevice;
import dubbo.api.testproj.dto.TestParam;
import play.Play;

// exportStatusAndReExport sees the provider before any other test exports it
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RegistryTest {

    /**
     * A ClassRule, so one temporary root lasts for every test and Play.applicationPath stays valid
     * between them.
     */
    @ClassRule
    public static TemporaryFolder root = new TemporaryFolder();

    private static Process zookeeper;

    @BeforeClass
    public static void startZooKeeper() throws Exception {
        zookeeper = Programs.start("zookeeper");
        // Waits for ZooKeeper's bind message so no registry client starts before it listens.
        Programs.await("zookeeper", "binding to port");
        // The provider reads its settings, and DubboVersionConf its version files, under the application root.
        File conf = root.newFolder("conf");
        Files.copy(new File("conf/dubbo-config.properties").toPath(), new File(conf, "dubbo-config.properties").toPath());
        Play.applicationPath = root.getRoot();
    }

    @AfterClass
    public static void stopZooKeeper() throws Exception {
        // Dubbo leaves the registry before it goes, as a stopped program does
        DubboShutdownHook.getDubboShutdownHook().destroyAll();
        Programs.stop(zookeeper);
    }

    @Test
    public void consumerProgramCallsProviderProgram() throws Exception {
        Process provider = Programs.start("test.dubbo.TestProvider");
        try {
            // Waits until the provider program prints the marker ending in true, then starts the
            // consumer and lets it run to completion.
            Programs.await("test.dubbo.TestProvider", "-===================================true");
            Process consumer = Programs.start("test.dubbo.TestConsumer1");
            consumer.waitFor();
            String output = Programs.output("test.dubbo.TestConsumer1");
            // The consumer is expected to make 50 calls numbered 0 to 49, each logging the
            // provider's reply for Mike.
            for (int i = 0; i < 50; i++) {
                assertTrue(output, output.contains("relt " + i + "============== provider NO1 hello  Mike\n"));
            }
        } finally {
            Programs.stop(provider);
        }
    }

    /**
     * Exports the provider into group jilin with otherwise default settings and returns whether
     * the export succeeded; each test that calls it expects true, even when an export already
     * exists.
     */
    private static boolean exportJilin() {
        DubboServiceConfigProperies properies = new DubboServiceConfigProperies();
        properies.setGroup("jilin");
        return DubboProviderUtil.exportService(properies);
    }

    @Test
    public void exportStatusAndReExport() throws Exception {
        DubboProviderUtil status = new DubboProviderUtil();
        // Default properties fail to export, and the status then reports the default version
        // marked as consumer.
        assertFalse(DubboProviderUtil.exportService(new DubboServiceConfigProperies()));
        assertEquals("1.0.0(consumer)", status.getCurrentExportVersion());

        assertTrue(exportJilin());
        assertEquals("dubbo-play-proxy", status.getCurrentExportApplicationName());
        assertEquals("jilin", status.getCurrentExportGroupName());
        assertEquals("1.0.0", status.getCurrentExportVersion());

        // A version file in the application root's conf folder makes the re-export pick 2.0.2.
        new File(root.getRoot(), "conf/dubbo_version_2.0.2").createNewFile();
        status.reExportService();
        assertEquals("2.0.2", status.getCurrentExportVersion());
        assertTrue(DubboProviderUtil.getDubboServiceConfig().isExported());
    }

    @Test
    public void proxyThrowsWhenTheProviderFails() throws Exception {
        assertTrue(exportJilin());
        DubboReferenceProperties drp = new DubboReferenceProperties();
        drp.setAppName("sample-app");
        drp.setGroup("jilin");
        drp.setServiceImplFullname("dubbo.api.testproj.bp.TestSeviceImpl");
        TestParam tp = new TestParam();
        tp.setName("name111");
        // Age is left unset, so the greeting reads age 0.
        assertEquals("hello name111, age 0", ConsumerProxyUtil.getProxyInstance(drp, TestSevice.class).sayHello(tp));
        // An implementation name the provider does not open makes the proxy throw with code 0 and
        // the provider's message.
        drp.setServiceImplFullname("hello");
        try {
            ConsumerProxyUtil.getProxyInstance(drp, TestSevice.class).sayHello(tp);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("error code:0 error msg:java.lang.Exception: Dubbo实现类未开放:hello"));
        }
    }

    @Test
    public void utilConsumerAsksTheGroupItIsGiven() {
        assertTrue(exportJilin());
        DubboReferenceProperties drp = new DubboReferenceProperties();
        drp.setGroup("jilin");
        // The version is taken from the live export, since a re-export earlier in the run may have
        // changed it from 1.0.0.
        drp.setVersion(DubboProviderUtil.getDubboServiceConfig().getVersion());
        assertEquals("provider NO1 hello  Mike", DubboConsumerUtil.<DubboService>getService(drp).hello("Mike"));
        drp.setGroup("group3");
        try {
            DubboConsumerUtil.getService(drp);
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("group3"));
        }
    }

    @Test
    public void consumerFactoryKeepsOneReferencePerGroupVersionAndTimeOut() {
        DubboReferenceProperties drp = new DubboReferenceProperties();
        drp.setGroup("jilin");
        drp.setVersion("1.0.0");
        DubboReferenceProperties same = new DubboReferenceProperties();
        same.setGroup("jilin");
        same.setVersion("1.0.0");
        assertSame(DubboConsumerFactory.getReference(drp), DubboConsumerFactory.getReference(same));
        // Changing only the reference timeout yields a different cached reference.
        same.setReferenceTimeOut(3000);
        assertNotSame(DubboConsumerFactory.getReference(drp), DubboConsumerFactory.getReference(same));
    }
}
