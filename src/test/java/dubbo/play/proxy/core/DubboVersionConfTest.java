/*
 * Checks the order in which DubboVersionConf picks the service version. A version file under conf
 * wins, and the newest by modification time wins when there are several; otherwise it uses the
 * version served by the local version host, and otherwise 1.0.0. The host runs as a separate
 * program through run.sh, and DubboVersionConf's own main is also run to see that it prints the
 * same version.
 */
package dubbo.play.proxy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import play.Play;

public class DubboVersionConfTest {

    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @Test
    public void newestConfFileThenTheSiteThenTheDefault() throws Exception {
        File conf = root.newFolder("conf");
        Play.applicationPath = root.getRoot();
        Process site = Programs.start("versionhost.VersionHost", "2.0.1");
        try {
            Programs.await("versionhost.VersionHost", "version host serving 2.0.1");
            assertEquals("2.0.1", DubboVersionConf.reloadDubboVersion());
            Process main = Programs.start("dubbo.play.proxy.core.DubboVersionConf");
            main.waitFor();
            assertTrue(Programs.output("dubbo.play.proxy.core.DubboVersionConf").startsWith("2.0.1"));

            File older = new File(conf, "dubbo_version_3.0.0");
            older.createNewFile();
            // Backdated by a minute so the 2.5.0 file created next is surely newer.
            older.setLastModified(System.currentTimeMillis() - 60000);
            assertEquals("3.0.0", DubboVersionConf.reloadDubboVersion());
            new File(conf, "dubbo_version_2.5.0").createNewFile();
            // getConfDubboVersion keeps returning 3.0.0 until reloadDubboVersion rescans the
            // folder.
            assertEquals("3.0.0", DubboVersionConf.getConfDubboVersion());
            assertEquals("2.5.0", DubboVersionConf.reloadDubboVersion());
        } finally {
            Programs.stop(site);
        }
        new File(conf, "dubbo_version_3.0.0").delete();
        new File(conf, "dubbo_version_2.5.0").delete();
        assertEquals("1.0.0", DubboVersionConf.reloadDubboVersion());
    }
}
