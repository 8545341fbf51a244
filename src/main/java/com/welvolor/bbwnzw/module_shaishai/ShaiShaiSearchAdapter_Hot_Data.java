/*
 * Shows one fixed row of hot-topic links. getCount is always 1, and each getView inflates the
 * hot-search layout, looks up its eight text views into fields and registers this adapter as their
 * click listener. onClick maps the tapped view's id to a fixed fid string and passes it to the
 * listener given to setOnItemClickListener; the search activity uses that listener to open the
 * group.
 */
package com.welvolor.bbwnzw.module_shaishai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;

public class ShaiShaiSearchAdapter_Hot_Data extends BaseAdapter implements View.OnClickListener {
    Context context;


    /**
     * These eight fields hold the views from the latest getView call and are overwritten on each
     * call.
     */
    TextView guangXiNanShen;
    TextView nanShengJiaoYou;

    TextView jianKangYangSheng;
    TextView huoCheShangDeHunLi;
    TextView nanHuanNvAi;
    TextView siFangCaiPu;
    TextView naXieNian;
    TextView baoBaoHeJi;

    private LayoutInflater inflater;

    public ShaiShaiSearchAdapter_Hot_Data(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(String data);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //    设置条目点击监听器
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // Always exactly one row, whatever data exists; the whole hot-topic block is that single
        // row.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on each call, and the recycled view argument is ignored.
        View v = inflater.inflate(R.layout.shaishai_hot_search_item, null);

        // initWiget must run first, because initOnclickListner uses the fields it fills in.
        initWiget(v);
        initOnclickListner();

        return v;
    }

    void initWiget(View view) {
        guangXiNanShen = (TextView) view.findViewById(R.id.shaishai_hot_item_guagnxinansheng);
        nanShengJiaoYou = (TextView) view.findViewById(R.id.shaishai_hot_item_nanshengjiaoyou);
        jianKangYangSheng = (TextView) view.findViewById(R.id.shaishai_hot_item_jiankangyangshengmeishi);
        huoCheShangDeHunLi = (TextView) view.findViewById(R.id.shaishai_hot_item_huo_cheshangdehunli);
        nanHuanNvAi = (TextView) view.findViewById(R.id.shaishai_hot_item_nanhuannvai);
        siFangCaiPu = (TextView) view.findViewById(R.id.shaishai_hot_item_sifangcaipu);
        naXieNian = (TextView) view.findViewById(R.id.shaishai_hot_item_naxienain);
        baoBaoHeJi = (TextView) view.findViewById(R.id.shaishai_hot_item_baobaoheji);
    }

    void initOnclickListner() {
        guangXiNanShen.setOnClickListener(this);
        nanShengJiaoYou.setOnClickListener(this);
        jianKangYangSheng.setOnClickListener(this);
        huoCheShangDeHunLi.setOnClickListener(this);
        nanHuanNvAi.setOnClickListener(this);
        siFangCaiPu.setOnClickListener(this);
        naXieNian.setOnClickListener(this);
        baoBaoHeJi.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each of the eight ids maps to one fixed fid string, and an id not listed does nothing.
        // The listener must be set before any tap, because it is called without a null check.
        if (view.getId() == R.id.shaishai_hot_item_guagnxinansheng) {
            mOnItemClickListener.onItemClick("193");
        } else if (view.getId() == R.id.shaishai_hot_item_nanshengjiaoyou) {
            mOnItemClickListener.onItemClick("189");
        } else if (view.getId() == R.id.shaishai_hot_item_jiankangyangshengmeishi) {
            mOnItemClickListener.onItemClick("157");
        } else if (view.getId() == R.id.shaishai_hot_item_huo_cheshangdehunli) {
            mOnItemClickListener.onItemClick("261");
        } else if (view.getId() == R.id.shaishai_hot_item_nanhuannvai) {
            mOnItemClickListener.onItemClick("168");
        } else if (view.getId() == R.id.shaishai_hot_item_sifangcaipu) {
            mOnItemClickListener.onItemClick("149");
        } else if (view.getId() == R.id.shaishai_hot_item_naxienain) {
            mOnItemClickListener.onItemClick("232");
        } else if (view.getId() == R.id.shaishai_hot_item_baobaoheji) {
            mOnItemClickListener.onItemClick("208");
        }
    }
}
