/*
 * Shows customer registration records as rows with the staff member, the customer, the
 * registration time and a status area, and narrows them by customer name, a PinYin-converted name
 * or mobile number. Two list references drive it: the full set given to the constructor and the
 * shown subset, which starts as that same list. The filter builds a new subset from the full set
 * and swaps the shown reference, after which getCount, getItem and getView all read the subset.
 * Tapping the confirm button sends the record to another screen, and the owning activity receives
 * the result.
 */
package com.jalratix.ec.liandong.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.navigate4.Regist2FieldActivity;
import com.jalratix.ec.liandong.activity.navigate4.RegistManageActivity;
import com.jalratix.ec.liandong.bean.CunstomerRegist;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.common.CommonTools;
import com.jalratix.ec.liandong.pinyin.PinYin;

import java.util.ArrayList;
import java.util.List;

public class RegistManageAdapter extends BaseAdapter implements Filterable {

    private RegistManageActivity registManageActivity;
    /**
     * Holds the views of the row bound by the latest getView call and is overwritten on every
     * call; the click listener captures the record and position as finals instead of reading this
     * field.
     */
    private ViewHolder viewHolder;
    /**
     * The rows currently shown. The filter replaces this list, so after any search it may be a
     * different object from allList.
     */
    private List<CunstomerRegist> list;
    /**
     * The full set that every search runs against. It is never reassigned after construction, so
     * clearing the search brings back exactly these records.
     */
    private List<CunstomerRegist> allList;
    private LayoutInflater from;
    /**
     * Created on the first getFilter call and reused, so all later searches go through one
     * instance.
     */
    private MyFilter myFilter;

    public RegistManageAdapter(RegistManageActivity registManageActivity, List<CunstomerRegist> registList) {
        this.registManageActivity = registManageActivity;
        allList = registList;
        list = registList;
        this.from = LayoutInflater.from(registManageActivity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = from.inflate(R.layout.item_registmanage, null);
            viewHolder.staffName = (TextView) convertView.findViewById(R.id.staffName);
            viewHolder.staffMobile = (TextView) convertView.findViewById(R.id.staffMobile);
            viewHolder.staffDepartment = (TextView) convertView.findViewById(R.id.staffDepartment);
            viewHolder.clientName = (TextView) convertView.findViewById(R.id.clientName);
            viewHolder.clientMobile = (TextView) convertView.findViewById(R.id.clientMobile);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.sureBtn = (TextView) convertView.findViewById(R.id.sureBtn);
            viewHolder.sured = (TextView) convertView.findViewById(R.id.sured);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position indexes the shown subset, so after filtering it can differ from the record's
        // index in allList.
        final CunstomerRegist cunstomerRegist = list.get(position);
        StaffBean staffBeen = cunstomerRegist.getStaff();
        if (staffBeen != null) {
            viewHolder.staffName.setText(staffBeen.getCnName());
            viewHolder.staffMobile.setText(staffBeen.getMobile());
            viewHolder.staffDepartment.setText(staffBeen.getDepartment());
        }
        viewHolder.clientName.setText(cunstomerRegist.getCustomerName());
        viewHolder.clientMobile.setText(getHintMobile(cunstomerRegist.getCustomerMobile()));
        viewHolder.time.setText(CommonTools.Format4Date(cunstomerRegist.getRegistTime(), null));

        // Only records in this status get the confirm button, and the other known statuses show a
        // fixed label in its place. A status matching none of the branches hides both views.
        if ("报备成功".equals(cunstomerRegist.getRegStatus())) {
            viewHolder.sureBtn.setVisibility(View.VISIBLE);
            viewHolder.sured.setVisibility(View.GONE);
            viewHolder.sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed on is the row index in the shown, possibly filtered,
                    // list. The activity gets the result back under request code 11.
                    Intent intent = new Intent(registManageActivity, Regist2FieldActivity.class);
                    intent.putExtra("registInfo", cunstomerRegist);
                    intent.putExtra("position", position);
                    registManageActivity.startActivityForResult(intent, 11);
                }
            });
        } else if ("到场确认".equals(cunstomerRegist.getRegStatus())) {
            viewHolder.sureBtn.setVisibility(View.GONE);
            viewHolder.sured.setVisibility(View.VISIBLE);
            viewHolder.sured.setText("到场确认");
        } else if ("报备失败".equals(cunstomerRegist.getRegStatus())) {
            viewHolder.sureBtn.setVisibility(View.GONE);
            viewHolder.sured.setVisibility(View.VISIBLE);
            viewHolder.sured.setText(cunstomerRegist.getRegStatus());
        } else if ("已认筹".equals(cunstomerRegist.getRegStatus())) {
            viewHolder.sureBtn.setVisibility(View.GONE);
            viewHolder.sured.setVisibility(View.VISIBLE);
            viewHolder.sured.setText(cunstomerRegist.getRegStatus());
        } else if("待审核".equals(cunstomerRegist.getRegStatus())) {
            viewHolder.sureBtn.setVisibility(View.GONE);
            viewHolder.sured.setVisibility(View.VISIBLE);
            viewHolder.sured.setText("审核中");
        } else {
            viewHolder.sureBtn.setVisibility(View.GONE);
            viewHolder.sured.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns an empty string for null or empty input and otherwise the same characters, so the
     * text view never receives null.
     */
    private String getHintMobile(String customerMobile) {
        String mobile;
        if (TextUtils.isEmpty(customerMobile)) {
            mobile = "";
        } else {
            StringBuilder builder = new StringBuilder(customerMobile);
            mobile = builder.toString();
        }
        return mobile;
    }

    class ViewHolder {
        TextView staffName;
        TextView staffMobile;
        TextView staffDepartment;
        TextView clientName;
        TextView clientMobile;
        TextView time;
        TextView sureBtn;
        TextView sured;
    }

    @Override
    public Filter getFilter() {
        if (myFilter == null){
            myFilter = new MyFilter();
        }
        return myFilter;
    }

    class MyFilter extends  Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null or empty query shows the full set again, handing back the same list object
            // rather than a copy.
            if (constraint == null || constraint.length() == 0) {
                synchronized (filterResults) {
                    filterResults.values = allList;
                    filterResults.count = allList.size();
                }
            } else {
                List<CunstomerRegist> newValues = new ArrayList<>();
                if (allList != null && allList.size() > 0) {
                    for (CunstomerRegist cunstomerRegist : allList) {
                        // The non-empty name check guards the whole condition, so a record without
                        // a customer name never matches, even when its mobile contains the query.
                        // For the second test, both the name and the query go through
                        // PinYin.getPinYin, so that match depends only on their converted forms.
                        if (!TextUtils.isEmpty(cunstomerRegist.getCustomerName()) && (cunstomerRegist.getCustomerName().contains(constraint)
                                || PinYin.getPinYin(cunstomerRegist.getCustomerName()).contains(PinYin.getPinYin(constraint.toString())) ||
                                (cunstomerRegist.getCustomerMobile() != null && cunstomerRegist.getCustomerMobile().contains(constraint)))) {
                            newValues.add(cunstomerRegist);
                        }
                    }
                }
                filterResults.values = newValues;
                filterResults.count = newValues.size();
            }
            return  filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // An empty result invalidates the data set instead of only signalling a change. In
            // both cases getCount then reads the newly assigned list.
            list = (List<CunstomerRegist>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
