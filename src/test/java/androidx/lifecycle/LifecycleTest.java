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
    public static class OwnerActivity extends Activity implements i_2 {
        final j_2 registry = new j_2(this);

        @Override
        public j_2 a() {
            return registry;
        }
    }

    private static final String TAG = "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag";

    @Test
    public void createdActivitiesGetOneReportFragmentAndTheirEvents() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new g_2());
        ActivityController<OwnerActivity> controller = Robolectric.buildActivity(OwnerActivity.class).setup();
        OwnerActivity activity = controller.get();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(TAG));
        new g_2().onActivityCreated(activity, null);
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        assertEquals(4, activity.registry.b);
        controller.pause();
        assertEquals(3, activity.registry.b);
        controller.stop();
        assertEquals(2, activity.registry.b);
        controller.destroy();
        assertEquals(0, activity.registry.b);
    }

    @Test
    public void callbacksRegisteredOnOneActivityReachOnlyAnOwner() {
        ActivityController<OwnerActivity> controller = Robolectric.buildActivity(OwnerActivity.class);
        k_2.a(controller.get(), new q_2.a_2());
        controller.create();
        assertEquals(2, controller.get().registry.b);
        controller.start().resume();
        assertEquals(4, controller.get().registry.b);
        // An activity that owns no registry is skipped.
        n_2.a(Robolectric.buildActivity(Activity.class).get(), d_2.ON_RESUME);
    }

    @Test
    public void defaultCallbacksRefuseNull() {
        a_2 callbacks = new a_2() {};
        assertThrows(NullPointerException.class, () -> callbacks.onActivityResumed(null));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertThrows(NullPointerException.class, () -> callbacks.onActivitySaveInstanceState(activity, null));
    }

    @Test
    public void processOwnerResumesOnceAndCancelsAPendingPause() {
        m_2 owner = new m_2();
        owner.l.run();
        assertEquals(4, owner.j.b);
        assertFalse(owner.g);
        owner.j.b = 3;
        owner.b();
        assertEquals(2, owner.f);
        assertEquals(3, owner.j.b);

        owner.f = 0;
        owner.i = new Handler(Looper.getMainLooper());
        owner.i.postDelayed(owner.k, 700);
        owner.b();
        assertFalse(owner.i.hasCallbacks(owner.k));
        assertEquals(3, owner.j.b);

        owner.f = 0;
        owner.h = false;
        owner.k.run();
        assertEquals(2, owner.j.b);
        assertTrue(owner.g);
        assertTrue(owner.h);
    }

    @Test
    public void platformWrappers() {
        assertEquals(Insets.of(0, 0, 0, 48), o_2.b(48));
        PopupWindow popup = new PopupWindow();
        o_2.s(popup);
        assertFalse(popup.isTouchModal());
        o_2.v(popup);
        assertTrue(popup.isClippedToScreen());
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(o_2.b(48)).build();
        assertEquals(insets, o_2.k(insets).build());
        assertEquals(7, o_2.d(16, 16).getMaxImages());
        SurfaceControl.Builder builder = o_2.g().setName("panel");
        o_2.o(builder, 4, 4);
        o_2.n(builder);
        SurfaceControl control = builder.build();
        Surface surface = o_2.f(control);
        assertTrue(surface.isValid());
        surface.release();
        control.release();
    }
}
