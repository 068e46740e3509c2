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
final class b_2 {
    LinearLayout a;
    Button b;
    Button c;
    RelativeLayout d;
    EditText e;
    TextView f;
    RadioGroup g;
    RadioButton h;
    RadioButton i;
    private final QueryMsgAdapter adapter;
    private JSONObject question;
    private boolean counting;

    b_2(QueryMsgAdapter adapter) {
        this.adapter = adapter;
    }

    void a(int position) {
        question = (JSONObject) adapter.getGroup(position);
        a.removeAllViews();
        TextView reply = new TextView(adapter.context);
        int padding = QueryMsgAdapter.dipToPx(adapter, 4);
        reply.setPadding(padding, padding, padding, padding);
        reply.setText(question.optString("reply"));
        a.addView(reply);

        if (!counting) {
            counting = true;
            e.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    f.setText(String.format(QueryMsgAdapter.getStringRes(adapter, R.string.textNum), s.length()));
                }
            });
        }
        e.setText("");
        d.setVisibility(View.GONE);
        b.setText(QueryMsgAdapter.getStringRes(adapter, R.string.add));
        g.clearCheck();
        g.setVisibility(View.GONE);
        c.setText(QueryMsgAdapter.getStringRes(adapter, R.string.evaluate));
        boolean evaluable = question.optString("reply").length() > 0 && question.optInt("evaluation") == 0;
        c.setVisibility(evaluable ? View.VISIBLE : View.GONE);

        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = e.getText().toString().trim();
                if (d.getVisibility() != View.VISIBLE) {
                    d.setVisibility(View.VISIBLE);
                    b.setText(QueryMsgAdapter.getStringRes(adapter, R.string.commit));
                } else if (text.length() > 0) {
                    showProgress();
                    adapter.moduleC.a(question, text, answered());
                }
            }
        });
        c.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (g.getVisibility() != View.VISIBLE) {
                    g.setVisibility(View.VISIBLE);
                    c.setText(QueryMsgAdapter.getStringRes(adapter, R.string.commit));
                } else if (h.isChecked() || i.isChecked()) {
                    showProgress();
                    adapter.moduleI.a(question, h.isChecked(), answered());
                }
            }
        });
    }

    private void showProgress() {
        adapter.progressDialog = ProgressDialog.show(adapter.context, null,
                QueryMsgAdapter.getStringRes(adapter, R.string.please));
    }

    private Runnable answered() {
        return new Runnable() {
            public void run() {
                QueryMsgAdapter.dismissProgress(adapter);
                adapter.notifyDataSetChanged();
            }
        };
    }
}
