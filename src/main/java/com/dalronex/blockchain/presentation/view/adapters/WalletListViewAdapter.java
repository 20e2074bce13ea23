/*
 * Binds a list of CurrencyBean items to list rows, inflating wallet_list_item only when no
 * recycled row is passed in and caching its child views in a ViewHolder kept as the row's tag.
 * Each row shows the name, the vitality amount with trailing zeros trimmed, and a two-decimal
 * total of oneprice times vitality. Tapping a row starts WalletDetailsActivity_ with those same
 * values. setList swaps the backing list; getCount treats a null list as empty, while getItem and
 * getView index it directly.
 */
package com.dalronex.blockchain.presentation.view.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.model.CurrencyBean;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.presentation.view.activities.WalletDetailsActivity_;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 钱包item的适配器
 */
public class WalletListViewAdapter extends BaseAdapter {

	public static final String TAG = WalletListViewAdapter.class.getSimpleName();

	private Context mContext;

	private List<CurrencyBean> list;

	public void setList(List<CurrencyBean> list) {
		this.list = list;
	}

	public WalletListViewAdapter(Context mContext, List<CurrencyBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void setList(ArrayList<CurrencyBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view never calls getView for it.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when setList replaces or reorders the data.
		return position;
	}

	static class ViewHolder {
		LinearLayout item;
		public TextView name;
		public TextView value;
		public TextView rmb;
		public ImageView img;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so inflating and lookups
		// happen only for new rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.wallet_list_item, parent, false);
			holder.item = (LinearLayout) convertView
					.findViewById(R.id.wallet_item);
			holder.name = (TextView) convertView
					.findViewById(R.id.wallet_item_name_tv);
			holder.value = (TextView) convertView
					.findViewById(R.id.wallet_item_value_tv);
			holder.rmb = (TextView) convertView
					.findViewById(R.id.wallet_item_rmb_tv);
			holder.img = (ImageView) convertView
					.findViewById(R.id.wallet_item_head_iv);
			// Storing the holder here is what lets the else branch below recover it.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CurrencyBean bean = list.get(position);
		// The listener is reattached on every bind so a recycled row opens the bean now shown, not
		// the one it first held.
		holder.item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WalletDetailsActivity_
						.intent(mContext)
						.bean(bean)
						.title(bean.getName())
						.type(bean.getCid())
						.rmb(
								"≈￥"
										+ getTwoDecimal((bean.getOneprice() * bean
												.getVitality())))
						.value(formatFloatNumber(bean.getVitality())).start();
			}
		});
		holder.name.setText(bean.getName());
		// 默认不需要分组显示的情况下
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);

		holder.value.setText(formatFloatNumber(bean.getVitality()));
		holder.rmb.setText("￥"
				+ getTwoDecimal((bean.getOneprice() * bean.getVitality())));

		// Rows with cid 8 hide the price line; the else branch restores it, since a recycled row
		// may have been hidden.
		if (bean.getCid() == 8) {
			holder.rmb.setVisibility(View.GONE);
		} else {
			holder.rmb.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(bean.getImg())) {
			Picasso.with(BlockChainApplycation.getApplication())
					// 加载图片容器
					.load(bean.getImg())
					// 设置缓存策略
					.memoryPolicy(MemoryPolicy.NO_CACHE)
					.networkPolicy(NetworkPolicy.NO_CACHE)
					// 加载失败图片容器
					.error(R.mipmap.game_bean_default)
					.error(R.mipmap.head_default).into(holder.img);
		} else {
			// Cancelling any pending load keeps an earlier row's image from landing on this
			// recycled view.
			Picasso.with(BlockChainApplycation.getApplication()).cancelRequest(holder.img);
			holder.img.setImageResource(R.mipmap.game_bean_default);
		}
		return convertView;
	}

	private String getTwoDecimal(double num) {
		// Always two decimals with at least one integer digit, so 3.5 times 2 gives "7.00".
		DecimalFormat dFormat = new DecimalFormat("#0.00");
		return dFormat.format(num);
	}

	/**
	 * Rounds to ten decimals, then strips trailing zeros and a bare point: 1.25 becomes "1.25",
	 * 3.0 becomes "3.", then "3"; exactly zero returns "0.00".
	 */
	public String formatFloatNumber(double value) {
		String s;
		if (value != 0.0) {
			DecimalFormat df = new DecimalFormat("########0.0000000000");
			s = df.format(value); // 保留10位小数，不足补0

			while (s.endsWith("0")) // 去0
				s = s.substring(0, s.length() - 1);
			if (s.endsWith(".")) { // 去除小数点
				s = s.substring(0, s.length() - 1);
			}
		} else {
			s = "0.00";
		}
		return s;
	}

}
