/*
 * Feeds an expandable list in which each group is one element of list and has exactly one child
 * row. Group rows and child rows are inflated from two layouts. Their child views are looked up
 * once, kept in a holder set as the row's tag, and rebound by group position each time the row is
 * shown or recycled. The constructor takes the context and two modules from the owner's a(),
 * a(103) and a(104). The static helpers give callers holding the adapter access to its context,
 * resources and progress dialog.
 */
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
import com.valsalio.sdk.im.a.i;

import java.util.List;

public final class QueryMsgAdapter extends BaseExpandableListAdapter {
    c followUpModule;
    i evaluationModule;
    List list;

    ProgressDialog progressDialog;
    Context context;

    /**
     * The results of a(103) and a(104) are cast to c and i, so the owner must return those types
     * for these keys or construction throws ClassCastException.
     */
    public QueryMsgAdapter(a owner, List list) {
        this.context = owner.a();
        this.list = list;
        this.followUpModule = (c) owner.a(103);
        this.evaluationModule = (i) owner.a(104);
    }

    // Converts a dp value to pixels for the current screen density.
    static int dipToPx(QueryMsgAdapter adapter, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, density 2.0 and
        // 10.3 dp give 21.1, stored as 21.
        return (int) (adapter.context.getResources().getDisplayMetrics().density * dp + 0.5);
    }

    static String getStringRes(QueryMsgAdapter adapter, int resId) {
        return adapter.context.getString(resId);
    }

    static Resources getResourcesOf(QueryMsgAdapter adapter) {
        return adapter.context.getResources();
    }

    /**
     * Dismisses the dialog only if it is showing, but always drops the reference, so later calls
     * do nothing until a new dialog is assigned.
     */
    static void dismissProgress(QueryMsgAdapter adapter) {
        if (adapter.progressDialog != null) {
            if (adapter.progressDialog.isShowing()) {
                adapter.progressDialog.dismiss();
            }
            adapter.progressDialog = null;
        }
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Returns the group position, boxed, rather than a list element. childPosition is ignored
        // because each group has a single child.
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        QueryContentHolder holder;
        // A new row is inflated and its views looked up once. A recycled row reuses the holder
        // from its tag, which assumes the rows passed back came from this method.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.onlinehelp_view_query_msg_item_content, null);
            holder = new QueryContentHolder(this);
            holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.itemContainer);
            holder.btnAdd = (Button) convertView.findViewById(R.id.btnAdd);
            holder.btnEvaluate = (Button) convertView.findViewById(R.id.btnEvaluate);
            holder.layoutAdd = (RelativeLayout) convertView.findViewById(R.id.layoutAdd);
            holder.etAdd = (EditText) convertView.findViewById(R.id.etAdd);
            holder.tvTextNum = (TextView) convertView.findViewById(R.id.tvTextNum);
            holder.rbGroup = (RadioGroup) convertView.findViewById(R.id.rbGroup);
            holder.rbYes = (RadioButton) convertView.findViewById(R.id.rbYes);
            holder.rbNo = (RadioButton) convertView.findViewById(R.id.rbNo);
            convertView.setTag(holder);
        } else {
            holder = (QueryContentHolder) convertView.getTag();
        }
        // The child shows content for its group, so it is bound by group position.
        holder.bind(groupPosition);
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return this.list.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return this.list.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds reports false, so ids are not kept across changes to
        // list.
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        QueryTitleHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.onlinehelp_view_query_msg_item_title, null);
            holder = new QueryTitleHolder(this);
            holder.tvProblem = (TextView) convertView.findViewById(R.id.tvProblem);
            holder.tvStatusTop = (TextView) convertView.findViewById(R.id.tvStatusTop);
            holder.tvStatusBottom = (TextView) convertView.findViewById(R.id.tvStatusBottom);
            convertView.setTag(holder);
        } else {
            holder = (QueryTitleHolder) convertView.getTag();
        }
        holder.bind(groupPosition);
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
