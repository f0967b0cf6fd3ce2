// Stand-in for Flutter's BinaryMessenger. Flutter's carries encoded messages between the platform
// and the Dart side; in this stand-in the calls stay objects, handled by the handler kept under
// their channel's name.
package io.flutter.plugin.common;

/**
 * Flutter's also declares send methods.
 */
public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
