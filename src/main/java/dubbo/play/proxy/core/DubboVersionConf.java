/*
 * Finds a Dubbo version string and caches it in a static field. reloadDubboVersion first looks in
 * the Play conf directory for files named with the dubbo_version_ prefix and takes the name suffix
 * of the most recently modified one. If there is no such file, it fetches the version over HTTPS
 * from a fixed endpoint, and keeps 1.0.0 if that fails or returns nothing. getConfDubboVersion
 * loads the value on its first call and returns the cached value after that. main performs only
 * the remote fetch and prints it.
 */
package dubbo.play.proxy.core;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import play.Logger;
import play.Play;

/**
 * 获取本机dubbo参照版本号，结果会缓存起来
 *
 */
public class DubboVersionConf {
    /**
     * Null until the first reload, and getConfDubboVersion treats null as meaning not yet loaded.
     */
    private static String confDubboVersionCache = null;

    public static String reloadDubboVersion() {

        // Default used when no conf file matches and the remote fetch fails or gives an empty
        // body.
        String version = "1.0.0";
        List<File> files = new ArrayList<File>();

        for (File aFile : new File(Play.applicationPath, "conf").listFiles()) {
            if (aFile.getName().startsWith("dubbo_version_")) {
                files.add(aFile);
            }
        }

        /**
         * 优先看conf目录下有没配置，就是文件名上带dubbo_version_x_x_x这样的文本，如果有，就是那个
         * 不然就去主站拉啊
         */
        if (files.size() > 0) {
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // The arguments are reversed so the newest file sorts first. For files
                    // modified at 200 and 100, compare gives Long.compare(100, 200), which is
                    // below zero, so the 200 file comes first.
                    return Long.compare(o2.lastModified(), o1.lastModified());
                }
            });
            // The version is the raw rest of the file name, so dubbo_version_1_2_3 yields 1_2_3,
            // and any extension stays in the value.
            version = files.get(0).getName().substring("dubbo_version_".length());
        } else {
            String reqUrl = "https://www.version-host.example/getdubboversionno";
            String tmpver = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(reqUrl).openConnection();
                connection.setRequestMethod("GET");
                // The 4-second connect and read limits bound how long the first version lookup can
                // stall when the host is unreachable.
                connection.setConnectTimeout(4 * 1000);
                connection.setReadTimeout(4 * 1000);

                useDefaultSSL(connection);

                byte[] buff = new byte[1024];
                // A single read of up to 1024 bytes is taken as the whole body and decoded with
                // the platform default charset. On an empty stream read returns -1, the String
                // constructor throws, and the catch below logs it and keeps the default.
                int readLen = connection.getInputStream().read(buff);
                tmpver = new String(buff, 0, readLen);
            } catch (Exception e) {
                Logger.error(e, "从主站获取dubbo版本号失败");
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            Logger.info("从主站获取dubbo版本号:" + tmpver);

            // The null check covers the exception path and the length check covers an empty body.
            if (tmpver != null && tmpver.length() > 0) {
                version = tmpver;
            }

        }//end else

        // Set on every reload, so calling reloadDubboVersion directly refreshes what
        // getConfDubboVersion returns.
        confDubboVersionCache = version;

        return version;
    }

    public static String getConfDubboVersion() {
        if (confDubboVersionCache == null) {
            reloadDubboVersion();
        }

        return confDubboVersionCache;
    }

    /**
     * Standalone check of the remote endpoint. It repeats the fetch without the conf-file lookup
     * or the cache and prints the raw response.
     */
    public static void main(String[] args) {

        String reqUrl = "https://www.version-host.example/getdubboversionno";
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(reqUrl).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(4 * 1000);
            connection.setReadTimeout(4 * 1000);

            useDefaultSSL(connection);

            byte[] buff = new byte[1024];
            int readLen = connection.getInputStream().read(buff);
            String tmpver = new String(buff, 0, readLen);

            System.out.println(tmpver);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the platform default socket factory and hostname verifier on an HTTPS connection; plain
     * HTTP connections are left untouched.
     */
    private static void useDefaultSSL(HttpURLConnection connection) {
        if (connection instanceof HttpsURLConnection) {
            try {
                // 使用平台默认的SSLSocketFactory对象
                SSLSocketFactory ssf = HttpsURLConnection.getDefaultSSLSocketFactory();
                ((HttpsURLConnection) connection).setSSLSocketFactory(ssf);

                //使用平台默认的域名校验
                ((HttpsURLConnection) connection).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrown unchecked. When called from reloadDubboVersion, this lands in its
                // catch-all and the default version is kept.
                throw new RuntimeException(e);
            }
        }

    }
}
