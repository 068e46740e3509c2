/*
 * Drives QueryMsgAdapter inside a real ExpandableListView on a Robolectric activity. It checks the
 * rows drawn from question JSON and the round trip of one follow-up and one evaluation. The owner
 * hands out two lambdas that record each call in sent and keep its completion callback in answer.
 * Running answer plays the reply arriving, and it must close the progress dialog the adapter
 * opened.
 */
package com.valsalio.sdk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsalio.sdk.im.a.a;
import com.valsalio.sdk.im.a.c;
import com.valsalio.sdk.im.a.i;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QueryMsgAdapterTest {
	/**
	 * Each handler call in order, as the question text, a colon and either the typed text or the
	 * satisfied flag.
	 */
	private final List<String> sent = new ArrayList<String>();
	/**
	 * Completion callback from the latest handler call; the test runs it to finish that request.
	 */
	private Runnable answer;

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void click(View row, int id) {
		row.findViewById(id).performClick();
	}

	@Test
	public void rowsShowTheQuestionsAndHandFollowUpsAndEvaluationsToTheModules() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final c followUps = (question, text, answered) -> {
			sent.add(((JSONObject) question).optString("question") + ":" + text);
			answer = answered;
		};
		final i evaluations = (question, satisfied, answered) -> {
			sent.add(((JSONObject) question).optString("question") + ":" + satisfied);
			answer = answered;
		};
		a owner = new a() {
			public Context a() { return activity; }
			// Module 103 gets the follow-up lambda, and any other number gets the evaluation
			// lambda.
			public Object a(int module) { return module == 103 ? followUps : evaluations; }
		};
		// The first question is answered and carries a reply; the second is still pending and has
		// none.
		List<JSONObject> questions = Arrays.asList(
				new JSONObject().put("question", "充值未到账").put("time", "2026-12-01").put("status", "已回复")
						.put("reply", "已为您补发"),
				new JSONObject().put("question", "无法登录").put("time", "2026-12-02").put("status", "处理中"));
		ExpandableListView list = new ExpandableListView(activity);
		list.setAdapter(new QueryMsgAdapter(owner, questions));
		activity.setContentView(list);
		list.expandGroup(0);
		list.expandGroup(1);
		// Idling lets the list lay out its rows. With one child per group, the visible children
		// are title 0, content 0, title 1 and content 1, the indexes used below.
		shadowOf(Looper.getMainLooper()).idle();

		View title = list.getChildAt(0);
		View content = list.getChildAt(1);
		assertEquals("充值未到账", text(title, R.id.tvProblem));
		assertEquals("提问时间：2026-12-01", text(title, R.id.tvStatusTop));
		assertEquals("已回复", text(title, R.id.tvStatusBottom));
		// A replied status is drawn in statusBottomFB and a pending one in statusBottomUnFB, and a
		// pending question's content row hides the evaluate button.
		assertEquals(activity.getColor(R.color.statusBottomFB), ((TextView) title.findViewById(R.id.tvStatusBottom)).getCurrentTextColor());
		assertEquals("已为您补发", ((TextView) ((LinearLayout) content.findViewById(R.id.itemContainer)).getChildAt(0)).getText().toString());
		assertEquals("无法登录", text(list.getChildAt(2), R.id.tvProblem));
		assertEquals(activity.getColor(R.color.statusBottomUnFB), ((TextView) list.getChildAt(2).findViewById(R.id.tvStatusBottom)).getCurrentTextColor());
		assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.btnEvaluate).getVisibility());

		// The first click only opens the input area and relabels the button; the second click
		// submits.
		click(content, R.id.btnAdd);
		assertEquals(View.VISIBLE, content.findViewById(R.id.layoutAdd).getVisibility());
		assertEquals("提交", text(content, R.id.btnAdd));
		((EditText) content.findViewById(R.id.etAdd)).setText("还是没到");
		// Four characters typed give "4/200".
		assertEquals("4/200", text(content, R.id.tvTextNum));
		click(content, R.id.btnAdd);
		assertEquals("[充值未到账:还是没到]", sent.toString());
		// The latest dialog is the progress shown while the request is open.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		answer.run();
		assertFalse(progress.isShowing());

		shadowOf(Looper.getMainLooper()).idle();
		// The content row is fetched again after idling, because the list may redraw its rows once
		// the first request finishes.
		content = list.getChildAt(1);
		click(content, R.id.btnEvaluate);
		assertEquals(View.VISIBLE, content.findViewById(R.id.rbGroup).getVisibility());
		((RadioButton) content.findViewById(R.id.rbNo)).setChecked(true);
		// With rbNo checked, the second click sends the evaluation, recorded as false.
		click(content, R.id.btnEvaluate);
		assertEquals("充值未到账:false", sent.get(1));
		progress = ShadowDialog.getLatestDialog();
		answer.run();
		assertFalse(progress.isShowing());
	}
}
