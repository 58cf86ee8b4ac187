package org.renvaren.app.android.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Test support: starts the main activity and waits, within bounds, for work done off the UI
 * thread (loading the dictionary, index lists, searches).
 */
public class ActivityRunner
{
    /**
     * Builds the main activity and waits until it has loaded the dictionary and built its screen.
     */
    public static DictionaryMainActivity start()
    {
        DictionaryMainActivity activity = Robolectric.buildActivity(DictionaryMainActivity.class).setup().get();
        idleUntil(activity::isAppReady);
        return activity;
    }

    /**
     * Idles the main looper until the condition holds; fails after about ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition)
    {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * The fragment with the tag, after the pending transactions have run.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(DictionaryMainActivity activity, String tag)
    {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The first view of the type under root, depth first.
     */
    public static <T extends View> T find(View root, Class<T> type)
    {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T view = find(group.getChildAt(i), type);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }
}
