/*
 * Builds order rows from item_hm_manager. The nine TextViews are looked up once per inflated row
 * and kept in a ViewHolder tag. Each bind copies the UserManager's show time, fuel card, order id,
 * pay price, total price, customer and pay time into them. It also maps paystatus to one status
 * label that is written to both alerts and paysuccess.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.entity.UserManager;

import java.util.List;

public class UserManagerAdapter extends BaseAdapter<UserManager>{
    Context context;

    public UserManagerAdapter(Context context, List<UserManager> list) {
        super(list);
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        final UserManager usermanager;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hm_manager, parent, false);
            vh.date = convertView.findViewById(R.id.tv_hm_date_manager);
            vh.fuelcard = convertView.findViewById(R.id.tv_hm_fuelcard_manager);
            vh.orderId = convertView.findViewById(R.id.tv_hm_orderid_manager);
            vh.ordernum = convertView.findViewById(R.id.tv_hm_ordernum_manager);
            vh.customname=convertView.findViewById(R.id.tv_hm_customname_manager);
            vh.alerts=convertView.findViewById(R.id.tv_hm_alerts_manager);
            vh.paysuccess=convertView.findViewById(R.id.tv_hm_paysuccess_manager);
            vh.paytime=convertView.findViewById(R.id.tv_hm_paysuccess_time_manager);
            vh.reachnum=convertView.findViewById(R.id.tv_hm_tradename_manager);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        usermanager = getItem(position);

        vh.date.setText(usermanager.showtime);
        vh.fuelcard.setText(usermanager.fuelcard);
        vh.orderId.setText(usermanager.orderid);
        // ordernum shows payprice and reachnum shows totalprice, so the views are named
        // differently from the fields they display.
        vh.ordernum.setText(usermanager.payprice);
        vh.reachnum.setText(usermanager.totalprice);
        vh.customname.setText(usermanager.customer);
        // paystatus is converted to a String so one switch can match text codes: "0" unpaid, "1"
        // payment succeeded, "2" top-up succeeded, "3" refund in progress. Both status views
        // always get the same label. Example: a paystatus of 2 makes both show 充值成功.
        switch (String.valueOf(usermanager.paystatus)){
            case "0":
                vh.alerts.setText("未支付");
                vh.paysuccess.setText("未支付");
                break;
            case "1":
                vh.alerts.setText("支付成功");
                vh.paysuccess.setText("支付成功");
                break;
            case "2":
                vh.alerts.setText("充值成功");
                vh.paysuccess.setText("充值成功");
                break;
            case "3":
                vh.alerts.setText("退款中");
                vh.paysuccess.setText("退款中");
                break;
            // Any other code clears both labels, so a recycled row never keeps the previous
            // order's status.
            default:
                vh.alerts.setText("");
                vh.paysuccess.setText("");
                break;
        }
        // paytime is shown exactly as received, without ServerTimeModel formatting.
        vh.paytime.setText(usermanager.paytime);
        return convertView;
    }

    class ViewHolder {
        TextView date;
        TextView fuelcard;
        TextView orderId;
        TextView ordernum;
        TextView customname;
        TextView alerts;
        TextView paytime;
        TextView paysuccess;
        TextView reachnum ;
    }
}
