/*
 * Robolectric tests covering report-fragment attachment and event flow into an owner's registry,
 * per-activity callback registration, the default null checks, the process owner's resume and
 * delayed-pause logic, and the platform wrappers. Tests set and read state through public fields
 * directly.
 */
package androidx.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.WindowInsets;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    /** A library caller's activity that owns a registry. */
    public static class OwnerActivity extends Activity implements LifecycleOwner {
        /**
         * Starts at state 1; the assertions read it directly.
         */
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public LifecycleRegistry getLifecycle() {
            return registry;
        }
    }

    private static final String TAG = "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag";

    @Test
    public void createdActivitiesGetOneReportFragmentAndTheirEvents() {
        // Registered on the application before setup, so creating the activity adds the tagged
        // fragment and, from API 29, the event callbacks.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new DispatcherActivityCallback());
        ActivityController<OwnerActivity> controller = Robolectric.buildActivity(OwnerActivity.class).setup();
        OwnerActivity activity = controller.get();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(TAG));
        // The second call finds the tag and adds no fragment; it does register more callbacks, but
        // a repeated event sets the same state.
        new DispatcherActivityCallback().onActivityCreated(activity, null);
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        // setup ran create, start and resume, so the last event was ON_RESUME, whose target is 4.
        assertEquals(4, activity.registry.state);
        // Pre callbacks deliver ON_PAUSE, ON_STOP and ON_DESTROY before each platform step.
        controller.pause();
        assertEquals(3, activity.registry.state);
        controller.stop();
        assertEquals(2, activity.registry.state);
        controller.destroy();
        assertEquals(0, activity.registry.state);
    }

    @Test
    public void callbacksRegisteredOnOneActivityReachOnlyAnOwner() {
        ActivityController<OwnerActivity> controller = Robolectric.buildActivity(OwnerActivity.class);
        // Registered before create, so onActivityPostCreated fires; nothing is registered on the
        // application in this test.
        LifecycleCallbacksRegistrar.registerIn(controller.get(), new ReportFragment.LifecycleCallbacks());
        controller.create();
        assertEquals(2, controller.get().registry.state);
        controller.start().resume();
        assertEquals(4, controller.get().registry.state);
        // An activity that owns no registry is skipped.
        LifecycleEventDispatcher.dispatch(Robolectric.buildActivity(Activity.class).get(), LifecycleEvent.ON_RESUME);
    }

    @Test
    public void defaultCallbacksRefuseNull() {
        EmptyActivityLifecycleCallbacks callbacks = new EmptyActivityLifecycleCallbacks() {};
        assertThrows(NullPointerException.class, () -> callbacks.onActivityResumed(null));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // activity is non-null here, so the exception comes from the Bundle check.
        assertThrows(NullPointerException.class, () -> callbacks.onActivitySaveInstanceState(activity, null));
    }

    @Test
    public void processOwnerResumesOnceAndCancelsAPendingPause() {
        ProcessLifecycleOwner owner = new ProcessLifecycleOwner();
        // First resume: the counter becomes 1 and pauseSent is true, so ON_RESUME sets state 4 and
        // clears pauseSent.
        owner.initializationListener.run();
        assertEquals(4, owner.registry.state);
        assertFalse(owner.pauseSent);
        // Forcing state 3 shows that the second resume dispatches nothing, because a count of 2
        // skips the first-resume branch.
        owner.registry.state = 3;
        owner.activityResumed();
        assertEquals(2, owner.resumedCounter);
        assertEquals(3, owner.registry.state);

        // With the count back at 0 and pauseSent still false, the next resume takes the cancel
        // branch, which needs handler.
        owner.resumedCounter = 0;
        owner.handler = new Handler(Looper.getMainLooper());
        // Posted with a delay, so it is still queued when activityResumed removes it.
        owner.handler.postDelayed(owner.delayedPauseRunnable, 700);
        owner.activityResumed();
        assertFalse(owner.handler.hasCallbacks(owner.delayedPauseRunnable));
        assertEquals(3, owner.registry.state);

        // pauseSent is still false from the first resume, so the ON_PAUSE branch sets it; stopSent
        // is cleared so the assertion shows the run set it again, and startedCounter is still 0.
        owner.resumedCounter = 0;
        owner.stopSent = false;
        owner.delayedPauseRunnable.run();
        assertEquals(2, owner.registry.state);
        assertTrue(owner.pauseSent);
        assertTrue(owner.stopSent);
    }

    @Test
    public void platformWrappers() {
        assertEquals(Insets.of(0, 0, 0, 48), PlatformApiCalls.bottomInsets(48));
        PopupWindow popup = new PopupWindow();
        PlatformApiCalls.setNotTouchModal(popup);
        assertFalse(popup.isTouchModal());
        PlatformApiCalls.setClippedToScreen(popup);
        assertTrue(popup.isClippedToScreen());
        // Insets built from bottomInsets(48) pass through newInsetsBuilder unchanged, so the
        // rebuilt object equals the original.
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(PlatformApiCalls.bottomInsets(48)).build();
        assertEquals(insets, PlatformApiCalls.newInsetsBuilder(insets).build());
        assertEquals(7, PlatformApiCalls.newImageReader(16, 16).getMaxImages());
        SurfaceControl.Builder builder = PlatformApiCalls.newSurfaceControlBuilder().setName("panel");
        PlatformApiCalls.setBufferSize(builder, 4, 4);
        PlatformApiCalls.setRgba8888Format(builder);
        SurfaceControl control = builder.build();
        Surface surface = PlatformApiCalls.newSurface(control);
        assertTrue(surface.isValid());
        // The Surface is released before the SurfaceControl it was made from.
        surface.release();
        control.release();
    }
}
