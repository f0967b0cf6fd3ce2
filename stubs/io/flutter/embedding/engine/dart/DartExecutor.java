// Stand-in for the Flutter engine's DartExecutor (the engine is not rebuilt): the messenger of the
// app's channels. It keeps the handler set on each named method channel, and the host, playing the
// Dart side, delivers method calls to a channel through it.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodCallHandler> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, MethodCallHandler handler) {
        // Flutter's takes a binary message handler, not a method-call one; as there, a later
        // handler replaces an earlier.
        handlers.put(channel, handler);
    }

    /** A channel with no handler answers notImplemented, as Flutter does. */
    public void deliver(String channel, MethodCall call, Result result) {
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
