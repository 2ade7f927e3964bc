/*
 * Checks that ClearableEditText shows its right-side icon only while focused with text. A tap on
 * the icon clears the text and hides it, and a tap elsewhere does nothing. The listeners a caller
 * sets must still run alongside the field's own handling.
 */
package com.jalvator.laca.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClearableEditTextTest {
    @Test
    public void clearIconShowsWhileFocusedWithTextAndATapOnItClears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClearableEditText field = new ClearableEditText(activity);
        boolean[] listenersRan = new boolean[2];
        field.setOnFocusChangeListener((v, hasFocus) -> listenersRan[0] = true);
        field.setOnTouchListener((v, event) -> listenersRan[1] = true);
        activity.setContentView(field);
        // A 400 px width puts x=395 on the right icon and x=10 on the text.
        field.layout(0, 0, 400, 60);

        field.setText("ann");
        // Index 2 of the compound drawables is the right one, and it stays hidden until focus
        // arrives.
        assertNull(field.getCompoundDrawables()[2]);
        field.requestFocus();
        assertNotNull(field.getCompoundDrawables()[2]);

        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 30, 0));
        assertEquals("ann", field.getText().toString());
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 395, 30, 0);
        field.dispatchTouchEvent(tap);
        assertEquals("", field.getText().toString());
        assertNull(field.getCompoundDrawables()[2]);

        field.setText("bob");
        // With focus lost, the icon goes away, so the same right-edge tap must leave "bob" in
        // place.
        field.onFocusChange(field, false);
        field.dispatchTouchEvent(tap);
        assertEquals("bob", field.getText().toString());
        // The caller's focus and touch listeners must have run alongside the field's own.
        assertTrue(listenersRan[0] && listenersRan[1]);
    }
}
