/*
 * Feeds an ExpandableListView from two shared collections: a list of group titles, whose positions
 * are the group positions, and a map from each title to its ordered child labels. Child lookups
 * always go title first, then the mapped list, so every title must have a map entry or getChild
 * and getChildrenCount throw NullPointerException. Both row kinds go through one helper that
 * inflates a stock Android layout only when no view is offered for reuse, then writes the label
 * into that layout's text1 view.
 */
package com.lorvalia.amulutility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The drawer's menu: one group a title, and under it the item labels that the title maps to.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The order of this list is the group order; two equal titles would map to one key and so
     * share one child list.
     */
    private List<String> expandableListTitle;
    private HashMap<String, List<String>> expandableListDetail;

    public CustomExpandableListAdapter(Context context, List<String> expandableListTitle,
                                       HashMap<String, List<String>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return expandableListDetail.get(expandableListTitle.get(listPosition)).get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Ids repeat across groups, e.g. the first child of every group has id 0, which is why
        // hasStableIds returns false.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, int expandedListPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        return label(convertView, parent, android.R.layout.simple_list_item_1,
                (String) getChild(listPosition, expandedListPosition));
    }

    @Override
    public int getChildrenCount(int listPosition) {
        return expandableListDetail.get(expandableListTitle.get(listPosition)).size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return label(convertView, parent, android.R.layout.simple_expandable_list_item_1,
                (String) getGroup(listPosition));
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    private View label(View convertView, ViewGroup parent, int layout, String text) {
        // A recycled row keeps its view and only its text is replaced, so the layout argument
        // matters only when a view is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }
}
