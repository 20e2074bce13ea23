/*
 * Shows one RecyclerView row per currency in the wallet: its name, its amount with trailing zeros
 * trimmed, a yuan value of price times amount, and an icon loaded with Picasso. Tapping a row
 * opens the wallet detail screen with the same figures. setDatas replaces all rows and refreshes
 * the list, and the two formatting helpers produce the text for both the row and the detail
 * screen.
 */
package com.dalronex.blockchain.presentation.view.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 钱包适配器
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.RecyclerViewHolder> {

  private Context context;
  /**
   * Owned by the adapter. setDatas fills it with a copy of the caller's items, so later changes to
   * the caller's list are not seen here.
   */
  private List<CurrencyBean> datas = new ArrayList<>();

  public void setDatas(boolean isFirst, List<CurrencyBean> datas) {
    // With either value of isFirst, every current row is replaced by the new items before the list
    // redraws.
    ArrayList<CurrencyBean> list = new ArrayList<>();
    if (isFirst) {
      list.addAll(datas);
    } else {
      list.addAll(datas);
    }
    this.datas.clear();
    this.datas.addAll(list);
    notifyDataSetChanged();
  }

  private LayoutInflater mInflate;

  public WalletAdapter(Context context) {
    this.context = context;
    mInflate = LayoutInflater.from(context);
  }

  public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    //货币名字
    public TextView name;
    //所占货币的值
    public TextView value;
    //所占人民币的值
    public TextView rmb;
    //货币的图标
    public ImageView img;
    //分割线
    public TextView line;
    //item
    LinearLayout item;

    public TextView top;
    public TextView botoom;

    RecyclerViewHolder(View itemView) {
      super(itemView);
      this.item = (LinearLayout) itemView.findViewById(R.id.wallet_item);
      this.name = (TextView) itemView.findViewById(R.id.wallet_item_name_tv);
      this.value = (TextView) itemView.findViewById(R.id.wallet_item_value_tv);
      this.rmb = (TextView) itemView.findViewById(R.id.wallet_item_rmb_tv);
      this.img = (ImageView) itemView.findViewById(R.id.wallet_item_head_iv);
      this.line = (TextView) itemView.findViewById(R.id.line);
      this.top = (TextView) itemView.findViewById(R.id.top_space_tv);
      this.botoom = (TextView) itemView.findViewById(R.id.bottom_space_tv);
    }
  }

  @Override public WalletAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent,
      final int viewType) {
    View inflate = mInflate.inflate(R.layout.wallet_list_item, parent, false);
    final RecyclerViewHolder holder = new RecyclerViewHolder(inflate);
    return holder;
  }

  @Override
  public void onBindViewHolder(WalletAdapter.RecyclerViewHolder holder, final int position) {
    final CurrencyBean bean = datas.get(position);
    // The detail screen gets the bean plus its name, cid, formatted amount and the yuan value
    // prefixed with "≈". For example, price 2.5 and amount 4 give "≈￥10.00".
    holder.item.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        //跳转至详情页
        WalletDetailsActivity_.intent(context)
            .bean(bean)
            .title(bean.getName())
            .type(bean.getCid())
            .rmb("≈￥" + getTwoDecimal(bean.getOneprice() * bean.getVitality()))
            .value(formatFloatNumber(bean.getVitality()))
            .start();
      }
    });
    holder.name.setText(bean.getName());
    NumberFormat nf = NumberFormat.getInstance();
    nf.setGroupingUsed(false);
    holder.value.setText(formatFloatNumber(bean.getVitality()));
    holder.rmb.setText("￥" + getTwoDecimal(bean.getOneprice() * bean.getVitality()));
    // Rows with cid 8 hide the yuan value. Every other row sets it visible again, because the view
    // may be recycled from a hidden one.
    if (bean.getCid() == 8) {
      holder.rmb.setVisibility(View.GONE);
    } else {
      holder.rmb.setVisibility(View.VISIBLE);
    }
    if (!TextUtils.isEmpty(bean.getImg())) {
      // Both caches are off, so the icon is fetched from the network on every bind. Beans without
      // an image show the default icon.
      Picasso.with(BlockChainApplycation.getApplication())
          .load(bean.getImg())
          .memoryPolicy(MemoryPolicy.NO_CACHE)
          .networkPolicy(NetworkPolicy.NO_CACHE)
          .error(R.mipmap.game_bean_default)
          .error(R.mipmap.head_default)
          .into(holder.img);
    } else {
      Picasso.with(BlockChainApplycation.getApplication()).cancelRequest(holder.img);
      holder.img.setImageResource(R.mipmap.game_bean_default);
    }
    // The last row hides its divider and the first row shows the extra top and bottom spacers;
    // the other rows reset them, as a recycled row may have shown them.
    if (position == datas.size() - 1) {
      holder.line.setVisibility(View.INVISIBLE);
    } else {
      holder.line.setVisibility(View.VISIBLE);
    }
    if (position == 0) {
      holder.top.setVisibility(View.VISIBLE);
      holder.botoom.setVisibility(View.VISIBLE);
    } else {
      holder.top.setVisibility(View.GONE);
      holder.botoom.setVisibility(View.GONE);
    }
  }

  @Override public int getItemCount() {
    // A null list counts as no rows.
    return datas == null ? 0 : datas.size();
  }

  /**
   * 保留两位小数
   */
  private String getTwoDecimal(double num) {
    // The "#0.00" pattern keeps a leading zero and exactly two decimals, so 0.5 gives "0.50" and
    // 3.14159 gives "3.14".
    DecimalFormat dFormat = new DecimalFormat("#0.00");
    return dFormat.format(num);
  }

  /**
   * 去掉小数末尾的零，如果后面全部都是零，就变成整数
   */
  public String formatFloatNumber(double value) {
    String s = "";
    // Zero skips formatting and returns "0.00".
    if (value != 0.00) {
      //保留小数点后面10位
      DecimalFormat df = new DecimalFormat("########0.0000000000");
      // Formats to ten decimals, then strips trailing zeros and any bare point left behind. For
      // example, 12.5 becomes "12.5000000000" and then "12.5", and 3.0 ends as "3". Positive
      // values too small to show in ten decimals end as "0".
      s = df.format(value);
      while (s.endsWith("0")) {
        s = s.substring(0, s.length() - 1);
      }
      //如果以小数点结尾,去掉小数点
      if (s.endsWith(".")) {
        s = s.substring(0, s.length() - 1);
      }
    } else {
      s = "0.00";
    }

    return s;
  }
}
