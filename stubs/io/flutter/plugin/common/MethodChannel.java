// Stand-in for Flutter's MethodChannel: a named channel on a messenger. As in Flutter, a handler
// that throws answers the call with the error "error" and the exception's message.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        // A null handler isn't cleared, unlike Flutter.
        messenger.setMessageHandler(name, (call, result) -> {
            try {
                handler.onMethodCall(call, result);
            } catch (RuntimeException e) {
                // Details are null here; Flutter's passes the stack trace.
                result.error("error", e.getMessage(), null);
            }
        });
    }

    /** The reply to one method call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
