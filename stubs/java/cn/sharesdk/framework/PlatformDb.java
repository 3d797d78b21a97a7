// Stands in for ShareSDK's PlatformDb: the WeChat identity held in stubs/wechat.properties (or the file named by -Dwechat.identity).
package cn.sharesdk.framework;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PlatformDb {
    private final Properties identity = new Properties();

    /**
     * Loads the identity from a properties file, where ShareSDK's PlatformDb holds what sign-in
     * stored.
     */
    PlatformDb() throws IOException {
        String path = System.getProperty("wechat.identity", "stubs/wechat.properties");
        try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            identity.load(r);
        }
    }

    public String getUserId() {
        return identity.getProperty("openid");
    }

    public String getUserName() {
        return identity.getProperty("nickname");
    }

    public String getUserIcon() {
        return identity.getProperty("icon");
    }
}
