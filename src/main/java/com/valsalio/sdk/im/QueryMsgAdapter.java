package com.valsalio.sdk.im;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.sdk.im.a.a;
import com.valsalio.sdk.im.a.c;

import java.util.List;

/**
 * Each element of list is one group with exactly one child row; both rows are bound by group
 * position.
 */
public final class QueryMsgAdapter extends BaseExpandableListAdapter {
    c moduleC;
    com.valsalio.sdk.im.a.i moduleI;
    List list;

    ProgressDialog progressDialog;
    Context context;

    /**
     * The objects returned for 103 and 104 must be a c and an i, or these casts throw
     * ClassCastException.
     */
    public QueryMsgAdapter(a owner, List list) {
        this.context = owner.a();
        this.list = list;
        this.moduleC = (c) owner.a(103);
        this.moduleI = (com.valsalio.sdk.im.a.i) owner.a(104);
    }

    // Converts a dp value to pixels for the current screen density.
    static int dipToPx(QueryMsgAdapter adapter, float dp) {
        // Adding 0.5 before the cast rounds to nearest: density 1.5 and 7 dp give 10.5 + 0.5, so
        // 11 px instead of 10.
        return (int) (adapter.context.getResources().getDisplayMetrics().density * dp + 0.5);
    }

    static String getStringRes(QueryMsgAdapter adapter, int resId) {
        return adapter.context.getString(resId);
    }

    static Resources getResourcesOf(QueryMsgAdapter adapter) {
        return adapter.context.getResources();
    }

    /**
     * Only a showing dialog is dismissed, but the reference is cleared either way, so later calls
     * do nothing until a new dialog is set.
     */
    static void dismissProgress(QueryMsgAdapter adapter) {
        if (adapter.progressDialog != null) {
            if (adapter.progressDialog.isShowing()) {
                adapter.progressDialog.dismiss();
            }
            adapter.progressDialog = null;
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public final Object getChild(int groupPosition, int childPosition) {
        // Returns the group index, not child data.
        return Integer.valueOf(groupPosition);
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getChildId(int groupPosition, int childPosition) {
        // With one child per group this is always 0, so child ids repeat across groups.
        return childPosition;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        b_2 holder;
        if (convertView == null) {
            // Inflating without a parent drops the layout parameters of the XML root.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.onlinehelp_view_query_msg_item_content, (ViewGroup) null);
            holder = new b_2(this);
            holder.a = (LinearLayout) convertView.findViewById(R.id.itemContainer);
            holder.b = (Button) convertView.findViewById(R.id.btnAdd);
            holder.c = (Button) convertView.findViewById(R.id.btnEvaluate);
            holder.d = (RelativeLayout) convertView.findViewById(R.id.layoutAdd);
            holder.e = (EditText) convertView.findViewById(R.id.etAdd);
            holder.f = (TextView) convertView.findViewById(R.id.tvTextNum);
            holder.g = (RadioGroup) convertView.findViewById(R.id.rbGroup);
            holder.h = (RadioButton) convertView.findViewById(R.id.rbYes);
            holder.i = (RadioButton) convertView.findViewById(R.id.rbNo);
            convertView.setTag(holder);
        } else {
            holder = (b_2) convertView.getTag();
        }
        // Bound by group, since childPosition is always 0.
        holder.a(groupPosition);
        return convertView;
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override // android.widget.ExpandableListAdapter
    public final Object getGroup(int groupPosition) {
        // groupPosition must be below list size.
        return this.list.get(groupPosition);
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getGroupCount() {
        return this.list.size();
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        e holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.onlinehelp_view_query_msg_item_title, (ViewGroup) null);
            holder = new e(this);
            holder.a = (TextView) convertView.findViewById(R.id.tvProblem);
            holder.b = (TextView) convertView.findViewById(R.id.tvStatusTop);
            holder.c = (TextView) convertView.findViewById(R.id.tvStatusBottom);
            convertView.setTag(holder);
        } else {
            holder = (e) convertView.getTag();
        }
        holder.a(groupPosition);
        return convertView;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean hasStableIds() {
        // Ids are plain positions, which shift when list changes, so they cannot be reported as
        // stable.
        return false;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
