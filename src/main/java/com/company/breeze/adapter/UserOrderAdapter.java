/*
 * Adapter for the fuel order history. Each row is one month, showing its formatted year and month,
 * the total spent and the total saved. A nested LinearLayout in the row gets one inflated detail
 * view per order in that month. Because rows are recycled, that nested container is emptied and
 * rebuilt on every bind.
 */
package com.company.breeze.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.entity.UserOrder;

import java.util.List;

/**
 * 加油记录: 按月分组, 每月下列出当月订单
 */
public class UserOrderAdapter extends BaseAdapter<UserOrder> {

    Context context;

    public UserOrderAdapter(Context context, List<UserOrder> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_order, parent, false);
            vh.tvMonth = convertView.findViewById(R.id.tv_order_month);
            vh.tvPaysum = convertView.findViewById(R.id.tv_order_paysum);
            vh.tvSavesum = convertView.findViewById(R.id.tv_order_savesum);
            vh.llDetail = convertView.findViewById(R.id.ll_order_detail);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final UserOrder item = getItem(position);
        // 年月 yyyyMM
        String ym = item.ym;
        // Only a six-character value is reformatted, as its first four characters plus 年 plus the
        // last two plus 月; any other length is shown unchanged.
        if (ym != null && ym.length() == 6) {
            ym = ym.substring(0, 4) + "年" + ym.substring(4) + "月";
        }
        vh.tvMonth.setText(ym);
        // String concatenation shows the text "null" if paysum or savesum is null.
        vh.tvPaysum.setText("消费：" + item.paysum);
        vh.tvSavesum.setText("节省：" + item.savesum);

        // 当月订单
        vh.llDetail.removeAllViews();
        // The container was emptied just above because a recycled row may still hold another
        // month's orders, which would otherwise pile up. A null datas leaves the month with no
        // detail rows.
        if (item.datas != null) {
            for (UserOrder.Data data : item.datas) {
                // Inflated with the container as parent so its layout params fit the container,
                // but not attached, because addView below attaches it.
                View detail = LayoutInflater.from(context).inflate(R.layout.item_user_order_detail, vh.llDetail, false);
                ((TextView) detail.findViewById(R.id.tv_order_showtime)).setText(data.showtime);
                ((TextView) detail.findViewById(R.id.tv_order_fuelcard)).setText("加油卡：" + data.fuelcard);
                ((TextView) detail.findViewById(R.id.tv_order_orderid)).setText("订单号：" + data.orderid);
                ((TextView) detail.findViewById(R.id.tv_order_payprice)).setText(data.payprice);
                ((TextView) detail.findViewById(R.id.tv_order_paystatus)).setText(data.paystatus);
                vh.llDetail.addView(detail);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvMonth;
        TextView tvPaysum;
        TextView tvSavesum;
        LinearLayout llDetail;
    }
}
