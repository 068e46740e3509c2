/*
 * Checks the splash's timing: it waits until the splash has posted a delayed task on the main
 * looper, advances the clock 2400 ms and finds nothing started yet, then advances 900 ms more,
 * 3300 ms in all, and expects the game activity started and the splash finishing.
 */
package com.evrovex.game.x.moshenjianglin.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Test
	public void splashFadesThenOpensTheGame() throws Exception {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertNotNull(splash.findViewById(R.id.layout));
		// Waiting here keeps the clock from being advanced before the splash's first delayed step
		// is posted.
		StandIns.waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100 + 700 + 100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MoShenJiangLinA.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
