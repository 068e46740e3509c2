package com.valsalio.sdk.im;

import android.widget.TextView;

import org.json.JSONObject;

/**
 * Group row holder: a question ("question"), when it was asked ("time") and its status text
 * ("status"), coloured by whether it is evaluated ("evaluation" above 0), replied ("reply") or
 * waiting.
 */
final class e {
    TextView a;
    TextView b;
    TextView c;
    private final QueryMsgAdapter adapter;

    e(QueryMsgAdapter adapter) {
        this.adapter = adapter;
    }

    void a(int position) {
        JSONObject question = (JSONObject) adapter.getGroup(position);
        a.setText(question.optString("question"));
        b.setText(String.format(QueryMsgAdapter.getStringRes(adapter, R.string.timeContent), question.optString("time")));
        b.setTextColor(QueryMsgAdapter.getResourcesOf(adapter).getColor(R.color.statusTop));
        int color = R.color.statusBottomUnFB;
        if (question.optInt("evaluation") > 0) {
            color = R.color.statusBottomEva;
        } else if (question.optString("reply").length() > 0) {
            color = R.color.statusBottomFB;
        }
        c.setText(question.optString("status"));
        c.setTextColor(QueryMsgAdapter.getResourcesOf(adapter).getColor(color));
    }
}
