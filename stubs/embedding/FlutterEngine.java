// Stand-in for the Flutter engine (not rebuilt): it keeps the handler set on each named method
// channel, and the host, playing the Dart side, delivers method calls to a channel through it.
package embedding;

import java.util.HashMap;
import java.util.Map;

import channel.MethodCall;
import handler.MethodCallHandler;
import plugin.MethodResult;

public class FlutterEngine {
    private final Map<String, MethodCallHandler> handlers = new HashMap<>();

    public void setMethodCallHandler(String channel, MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** A channel with no handler answers notImplemented, as Flutter does. */
    public void deliver(String channel, MethodCall call, MethodResult result) {
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
