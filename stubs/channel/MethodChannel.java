// Stand-in for Flutter's MethodChannel: a named channel on the engine stand-in. As in Flutter,
// a handler that throws answers the call with the error "error" and the exception's message.
package channel;

import embedding.FlutterEngine;
import handler.MethodCallHandler;

public class MethodChannel {
    private final FlutterEngine engine;
    private final String name;

    public MethodChannel(FlutterEngine engine, String name) {
        this.engine = engine;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        engine.setMethodCallHandler(name, (call, result) -> {
            try {
                handler.onMethodCall(call, result);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), null);
            }
        });
    }
}
