/*
 * Starts ZooKeeper and the Play application as separate programs and waits for the application to
 * report its Dubbo export. It then loads the home page and waits for the page's remote call to log
 * the greeting for name111 aged 30. Both programs are stopped in finally, the application first.
 */
package dubbo.play.proxy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

public class PlayApplicationTest {

    @Test
    public void pageCallsTheProviderThatTheApplicationExports() throws Exception {
        Process zookeeper = Programs.start("zookeeper");
        Process app = null;
        try {
            Programs.await("zookeeper", "binding to port");
            app = Programs.start("app");
            Programs.await("app", "Listening for HTTP on port 9000");
            assertTrue(Programs.output("app").contains("job dubbo service export end -- true"));

            HttpURLConnection page = (HttpURLConnection) new URL("http://127.0.0.1:9000/").openConnection();
            assertEquals(200, page.getResponseCode());
            Programs.await("app", ">>>>>>>>>>>>>>> obj param: hello name111, age 30");
        } finally {
            Programs.stop(app);
            Programs.stop(zookeeper);
        }
    }
}
