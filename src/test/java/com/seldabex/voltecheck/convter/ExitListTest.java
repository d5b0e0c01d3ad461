/*
 * Each test starts a PromoServer with empty home lists and a given exit list, then presses Back on
 * the home screen. It checks that the home screen finishes and starts ExitListActivity. It then
 * builds that screen from the recorded intent and waits for its fetch.
 */
package com.seldabex.voltecheck.convter;

import static com.seldabex.voltecheck.convter.PromoServer.OWN;
import static com.seldabex.voltecheck.convter.PromoServer.idleUntil;
import static com.seldabex.voltecheck.convter.PromoServer.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListView;

import com.seldabex.voltecheck.convter.exit.ExitListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitListTest {

	/**
	 * Set only by exitFromHome, so every test calls it before stopServer runs.
	 */
	private PromoServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	private ExitListActivity exitFromHome(String exitList) throws Exception {
		server = new PromoServer("{}", "{}", exitList);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.onBackPressed();
		assertTrue(home.isFinishing());
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ExitListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ExitListActivity.class, intent).setup().get();
	}

	private static ListView appList(ExitListActivity exit) {
		return (ListView) exit.findViewById(R.id.exit_list);
	}

	@Test
	public void backOnHomeListsOtherAppsThatOpenTheirStorePage() throws Exception {
		// The first entry carries this app's own package and is dropped, leaving one row. Tapping
		// it records the market address, because no activity-resolution check is turned on.
		ExitListActivity exit = exitFromHome(list("Self", "", OWN, "Exit App", "", "exit.app"));
		assertTrue(idleUntil(() -> appList(exit).getCount() > 0));
		assertEquals(1, appList(exit).getCount());
		assertEquals("Exit App", appList(exit).getItemAtPosition(0));

		appList(exit).performItemClick(null, 0, 0);
		assertEquals("market://details?id=exit.app", shadowOf(exit).getNextStartedActivity().getDataString());
		exit.findViewById(R.id.exit_btn).performClick();
		assertTrue(exit.isFinishing());
	}

	@Test
	public void badBodyLeavesListEmptyAndExitStillWorks() throws Exception {
		ExitListActivity exit = exitFromHome("not json");
		// Tasks run one at a time, so this one finishes after the screen's fetch.
		AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... args) {
				return null;
			}
		}.execute();
		// Once this task is finished, the screen's fetch has been handled. So a count of 0 means
		// the body was rejected, not that it was still unread.
		assertTrue(idleUntil(() -> after.getStatus() == AsyncTask.Status.FINISHED));
		assertEquals(0, appList(exit).getCount());
		exit.findViewById(R.id.exit_btn).performClick();
		assertTrue(exit.isFinishing());
	}
}
