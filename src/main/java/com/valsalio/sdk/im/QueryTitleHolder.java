/*
 * Fills a question's group row from its JSON, using optString so missing keys show as empty text.
 */
package com.valsalio.sdk.im;

import android.widget.TextView;

import org.json.JSONObject;

/**
 * Group row holder: a question ("question"), when it was asked ("time") and its status text
 * ("status"), coloured by whether it is evaluated ("evaluation" above 0), replied ("reply") or
 * waiting.
 */
final class QueryTitleHolder {
    TextView tvProblem;
    TextView tvStatusTop;
    TextView tvStatusBottom;
    private final QueryMsgAdapter adapter;

    QueryTitleHolder(QueryMsgAdapter adapter) {
        this.adapter = adapter;
    }

    void bind(int position) {
        JSONObject question = (JSONObject) adapter.getGroup(position);
        tvProblem.setText(question.optString("question"));
        // timeContent is used as a format string with the time filling its placeholder.
        tvStatusTop.setText(String.format(QueryMsgAdapter.getStringRes(adapter, R.string.timeContent), question.optString("time")));
        tvStatusTop.setTextColor(QueryMsgAdapter.getResourcesOf(adapter).getColor(R.color.statusTop));
        // Evaluation wins over reply: evaluation 1 with reply "ok" gets statusBottomEva, while no
        // evaluation and an empty reply keep the waiting colour.
        int color = R.color.statusBottomUnFB;
        if (question.optInt("evaluation") > 0) {
            color = R.color.statusBottomEva;
        } else if (question.optString("reply").length() > 0) {
            color = R.color.statusBottomFB;
        }
        tvStatusBottom.setText(question.optString("status"));
        tvStatusBottom.setTextColor(QueryMsgAdapter.getResourcesOf(adapter).getColor(color));
    }
}
