/*
 * Checks that DisplaySet reports the window's display size unless notes titled 屏幕宽度 or 屏幕高度 hold a
 * number, in which case that number replaces the width or height.
 */
package com.telvavo.zzyy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h480dp")
public class DisplaySetTest {

	@Test
	public void notesOverrideTheDisplaySizeWhenTheyAreNumbers() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Display display = a.getWindowManager().getDefaultDisplay();
		DisplaySet set = DisplaySet.getInstance(a);
		assertEquals(display.getWidth() + "x" + display.getHeight(), set.getWidth() + "x" + set.getHeight());

		Device.note("屏幕宽度", "1280", 0);
		// This height note is not digits, so the height stays the display's own.
		Device.note("屏幕高度", "九百六十", 0);
		// getInstance is called again so that the new notes are read.
		set = DisplaySet.getInstance(a);
		assertEquals(1280 + "x" + display.getHeight(), set.getWidth() + "x" + set.getHeight());
	}
}
