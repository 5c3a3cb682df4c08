/*
 * Feeds a ListView of order customers. Each row shows the arriving person's phone number, an
 * address assembled from several item fields, an optional shop request memo and an order count.
 * The adapter works on the caller's list itself rather than a copy, so addItem and clearItem
 * change that same list. Neither of them notifies the view; the caller follows them with
 * notifyDataSetChanged so the list redraws. Rows are recycled through convertView, with a
 * ViewHolder kept in the view's tag.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.object.ObjOrderCustomerList;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;

public class DlgOrderCustomerSearchAdapter extends BaseAdapter {
    private final Context context;
    private final List<ObjOrderCustomerList.Item> items;

    public DlgOrderCustomerSearchAdapter(Context context, List<ObjOrderCustomerList.Item> items) {
        this.context = context;
        this.items = items;
    }

    public void addItem(ObjOrderCustomerList.Item item) {
        items.add(item);
    }

    public void clearItem() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ObjOrderCustomerList.Item getItem(int i) {
        return items.get(i);
    }


    @Override
    public long getItemId(int i) {
        getItem(i);
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Caches the four row TextViews so that a recycled row skips the findViewById lookups; it is
     * stored as the row view's tag.
     */
    public class ViewHolder {
        public TextView tvw_arv_person_tel_num;
        public TextView tvw_order_count_accept;
        public TextView tvw_locate_address;
        public TextView tvw_shop_request_memo;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // views are looked up once. Otherwise the holder saved by setTag on an earlier call is
        // read back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_order_customer, null);
            holder = new ViewHolder();
            holder.tvw_arv_person_tel_num = convertView.findViewById(R.id.tvw_arv_person_tel_num);
            holder.tvw_order_count_accept = convertView.findViewById(R.id.tvw_order_count_accept);
            holder.tvw_locate_address = convertView.findViewById(R.id.tvw_locate_address);
            holder.tvw_shop_request_memo = convertView.findViewById(R.id.tvw_shop_request_memo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ObjOrderCustomerList.Item item = getItem(position);

        // The base address is locate_alternative_address only when bit 0x20 of the app document's
        // mOption is set and that field is non-empty. In every other case locate_address is used.
        String addr = null;

        //상차 요청 주소 변경여부
        if ((AppCore.getInstance().getAppDoc().mOption & 0x20) > 0) {
            if (!TsUtil.isEmptyString(item.locate_alternative_address)) {
                addr = item.locate_alternative_address;
            } else {
                addr = item.locate_address;
            }
        } else {
            addr = item.locate_address;
        }

        //상차 요청 주소 건물명과 비고-상세주소 가져오기
        if (!TsUtil.isEmptyString(item.locate_name)) {
            // The building name and the memo are appended with single spaces. For example, address
            // "A", name "B" and memo "C" give "A B C", and an empty name drops its part, giving "A
            // C".
            addr += " " + item.locate_name;
        }
        addr += " " + item.locate_memo;

        holder.tvw_arv_person_tel_num.setText(item.arv_person_tel_num);
        holder.tvw_locate_address.setText(addr);

        //손님 특이사항 가져오기
        if (TsUtil.isEmptyString(item.shop_request_memo)) {
            // The memo view is hidden when the memo is empty and made visible again in the other
            // branch, because a recycled row may have been hidden for an earlier item.
            holder.tvw_shop_request_memo.setVisibility(View.GONE);
        } else {
            holder.tvw_shop_request_memo.setVisibility(View.VISIBLE);
            holder.tvw_shop_request_memo.setText(item.shop_request_memo);
        }

        //콜수 가져오기
        holder.tvw_order_count_accept.setText(
                String.format(context.getString(R.string.text_count), item.order_count_accept));

        return convertView;
    }
}
