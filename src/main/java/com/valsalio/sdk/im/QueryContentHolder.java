/*
 * One holder is reused across child rows: bind rebuilds the reply view, resets the follow-up and
 * evaluation controls, and replaces both click listeners so they act on the row's current
 * question. Both actions go through showProgress, and answered() dismisses the dialog and
 * refreshes the adapter, which rebinds the visible rows back to their closed state.
 */
package com.valsalio.sdk.im;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Child row holder: the reply to a question, a follow-up the player writes (btnAdd opens the input,
 * a second press commits it) and an evaluation of a reply not yet evaluated (btnEvaluate opens
 * the choice, a second press commits it). What is committed goes to the adapter's modules, with
 * a progress dialog until they answer.
 */
final class QueryContentHolder {
    LinearLayout itemContainer;
    Button btnAdd;
    Button btnEvaluate;
    RelativeLayout layoutAdd;
    EditText etAdd;
    TextView tvTextNum;
    RadioGroup rbGroup;
    RadioButton rbYes;
    RadioButton rbNo;
    private final QueryMsgAdapter adapter;
    private JSONObject question;
    private boolean counting;

    QueryContentHolder(QueryMsgAdapter adapter) {
        this.adapter = adapter;
    }

    void bind(int position) {
        question = (JSONObject) adapter.getGroup(position);
        // Cleared first because the holder still has the previous row's reply view.
        itemContainer.removeAllViews();
        TextView reply = new TextView(adapter.context);
        int padding = QueryMsgAdapter.dipToPx(adapter, 4);
        reply.setPadding(padding, padding, padding, padding);
        reply.setText(question.optString("reply"));
        itemContainer.addView(reply);

        // bind runs on every reuse; the flag adds the count watcher once, since adding it each
        // time would stack watchers on the same field.
        if (!counting) {
            counting = true;
            etAdd.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    tvTextNum.setText(String.format(QueryMsgAdapter.getStringRes(adapter, R.string.textNum), s.length()));
                }
            });
        }
        // Clearing the field also fires the watcher, so the count shows 0 for the new row.
        etAdd.setText("");
        layoutAdd.setVisibility(View.GONE);
        btnAdd.setText(QueryMsgAdapter.getStringRes(adapter, R.string.add));
        rbGroup.clearCheck();
        rbGroup.setVisibility(View.GONE);
        btnEvaluate.setText(QueryMsgAdapter.getStringRes(adapter, R.string.evaluate));
        // optInt gives 0 for a missing "evaluation", so a replied question without that key can be
        // evaluated; reply "done" with evaluation 2 hides the button.
        boolean evaluable = question.optString("reply").length() > 0 && question.optInt("evaluation") == 0;
        btnEvaluate.setVisibility(evaluable ? View.VISIBLE : View.GONE);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Read before the visibility check but used only on the second press; an empty or
                // all-space text leaves the input open and sends nothing.
                String text = etAdd.getText().toString().trim();
                if (layoutAdd.getVisibility() != View.VISIBLE) {
                    layoutAdd.setVisibility(View.VISIBLE);
                    btnAdd.setText(QueryMsgAdapter.getStringRes(adapter, R.string.commit));
                } else if (text.length() > 0) {
                    showProgress();
                    adapter.followUpModule.a(question, text, answered());
                }
            }
        });
        btnEvaluate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (rbGroup.getVisibility() != View.VISIBLE) {
                    rbGroup.setVisibility(View.VISIBLE);
                    btnEvaluate.setText(QueryMsgAdapter.getStringRes(adapter, R.string.commit));
                } else if (rbYes.isChecked() || rbNo.isChecked()) {
                    showProgress();
                    adapter.evaluationModule.a(question, rbYes.isChecked(), answered());
                }
            }
        });
    }

    private void showProgress() {
        // Stored on the adapter so dismissProgress can close it when the module answers.
        adapter.progressDialog = ProgressDialog.show(adapter.context, null,
                QueryMsgAdapter.getStringRes(adapter, R.string.please));
    }

    private Runnable answered() {
        return new Runnable() {
            public void run() {
                // Dismiss first, then refresh; the refresh rebinds the rows, which hides the open
                // input and choice again.
                QueryMsgAdapter.dismissProgress(adapter);
                adapter.notifyDataSetChanged();
            }
        };
    }
}
