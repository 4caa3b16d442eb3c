// Stand-in for the Bugtags network instrumentation: measures nothing, returns the connection as is.
package io.bugtags.agent.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
