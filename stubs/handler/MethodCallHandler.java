// Stand-in for Flutter's MethodChannel.MethodCallHandler.
package handler;

import channel.MethodCall;
import plugin.MethodResult;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
