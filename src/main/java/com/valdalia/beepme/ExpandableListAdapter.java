/*
 * Backs a help screen of questions and answers, with one group per Days entry showing getName as
 * the question and exactly one child holding the answer. Group and child lookups both read
 * shownItems by group position, so the child position is ignored. Most answers are the entry's
 * getCode text, but three questions, matched by exact name, get built text with a share or menu
 * icon drawn inline. filterData refills shownItems from groupList_original using a
 * case-insensitive match on code or name, then notifies the view.
 */
package com.valdalia.beepme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter{

    /**
     * Kept as an Activity rather than a plain Context because getChildView calls getLayoutInflater
     * on it.
     */
    private Activity context;
    /**
     * shownItems is the visible list, cleared and refilled by filterData. groupList_original is the
     * source. They must be separate list objects, or clear() would empty the source as well.
     */
    private List<Days> shownItems;
    /**
     * Never changed here; every filter pass starts again from this list.
     */
    private List<Days> groupList_original;
    public ExpandableListAdapter(Activity context, List<Days> shownList,List<Days> groupList) {
        this.context = context;
        shownItems=shownList;
        groupList_original=groupList;
    }

    /**
     * Each group has a single child, so the child is the group's own entry whatever childPosition
     * is.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return shownItems.get(groupPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // In practice this is always 0, as getChildrenCount gives one child per group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Days entry = (Days) getChild(groupPosition, childPosition);
        LayoutInflater inflater = context.getLayoutInflater();

        if (convertView == null) {
            // A view is inflated only when none is recycled; the answer text is set below on every
            // call.
            convertView = inflater.inflate(R.layout.help_child, null);
        }
        TextView item = (TextView) convertView.findViewById(R.id.answer);
        // Uses an exact, case-sensitive match on the question text; any other wording falls
        // through to the plain getCode answer.
        if(entry.getName().equals("How can I share the App?")){
            Drawable mydrawable=context.getApplicationContext().getResources().getDrawable(R.drawable.ic_share_blue);
            // The bounds are set to the icon's own size so the ImageSpan has a size to draw at.
            mydrawable.setBounds(0,0,mydrawable.getIntrinsicWidth(),mydrawable.getIntrinsicHeight());
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("Tap the 'Share' icon ");
            // The drawable's toString serves only as filler characters for the span to cover; the
            // image is drawn over them, so the filler text itself never shows.
            String iconPlaceholder=mydrawable.toString();
            ssb.append(iconPlaceholder);
            // The span covers just the filler. For "Tap the 'Share' icon ", which is 21
            // characters, and a filler of n characters, it runs from 21 to 21 + n.
            // INCLUSIVE_EXCLUSIVE keeps the text appended next outside the icon.
            ssb.setSpan(new ImageSpan(mydrawable),ssb.length()-iconPlaceholder.length(),ssb.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(" on top menu. Select the app where you want to share the BeepMe!");
            item.setText(ssb);
        }else if(entry.getName().equals("Does BeepMe! drains phone battery?")){
            Drawable mydrawable=context.getApplicationContext().getResources().getDrawable(R.drawable.ic_menu_blue);
            mydrawable.setBounds(0,0,mydrawable.getIntrinsicWidth(),mydrawable.getIntrinsicHeight());
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("No, BeepMe! does not drain the phone battery. BeepMe! uses its smart algorithms to balance the usage of GPS to save battery life. BeepMe! connects to GPS only if there is any location reminder kept which is pending & active.  In fact, you can set the frequency at which BeepMe! Listens to GPS for your location from top Menu ");
            String iconPlaceholder=mydrawable.toString();
            ssb.append(iconPlaceholder);
            ssb.setSpan(new ImageSpan(mydrawable),ssb.length()-iconPlaceholder.length(),ssb.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(" ");
            item.setText(ssb);
        }else if(entry.getName().equals("How can I set frequency at which BeepMe! gets location?")){
            Drawable mydrawable=context.getApplicationContext().getResources().getDrawable(R.drawable.ic_menu_blue);
            mydrawable.setBounds(0,0,mydrawable.getIntrinsicWidth(),mydrawable.getIntrinsicHeight());
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("Tap the Menu ");
            String iconPlaceholder=mydrawable.toString();
            ssb.append(iconPlaceholder);
            ssb.setSpan(new ImageSpan(mydrawable),ssb.length()-iconPlaceholder.length(),ssb.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(" on top right corner. Select one of the below options - \n\n1.\tLow frequency - Gives priority to battery, gets location less frequently.\n2.\tHigh Frequency - Balances between battery and location.\n 3.\tUrgent - gets location more frequently. Use this frequency when you are using spot finder.");
            item.setText(ssb);
        }else{
            // In the default case, the answer is the entry's code text.
            item.setText(entry.getCode());
        }


        return convertView;
    }

    public void filterData(String query){

        // The query is lower-cased once here, and each item is lower-cased per comparison, which
        // makes the match case-insensitive.
        query = query.toLowerCase();
        shownItems.clear();
        // An empty query restores every entry in its original order.
        if(query.isEmpty()){
            shownItems.addAll(groupList_original);
        }else{

            for(Days objItem: groupList_original){
                // Matches on either field: the query "share" keeps any entry whose question or
                // answer contains "Share".
                if(objItem.getCode().toLowerCase().contains(query)||objItem.getName().toLowerCase().contains(query)){
                    shownItems.add(objItem);
                }
            }
        }


        // Tells the list to re-read counts and views after the refill.
        notifyDataSetChanged();

    }
    public int getChildrenCount(int groupPosition) {
        // Every question has exactly one answer row.
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return shownItems.get(groupPosition);
    }

    public int getGroupCount() {
        return shownItems.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Days question = (Days) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.help_parent, null);
        }
        TextView item = (TextView) convertView.findViewById(R.id.question);
        // The bold typeface is set on every bind, since the view may be recycled from another row.
        item.setTypeface(null, Typeface.BOLD);
        item.setText(question.getName());
        return convertView;
    }
    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
