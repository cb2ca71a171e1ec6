/*
 * Lists products that can be exchanged for points. Each row shows its number, name, barcode,
 * points needed, a quantity, a subtotal and a price. Quantities are kept as strings in
 * quantitylist, matched to products by index, and updateView resets each one to "0". Tapping the
 * quantity view calls the click listener and a long press on the row calls the long-click
 * listener, both with the holder and bound position. The subtotal is computed from the product's
 * exchange points and that row's quantity.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分换购框对应的适配器
 */
public class ExchangeForProductsAdapter extends RecyclerView.Adapter{
	/**
	 * Must stay the same length as products, and each entry must parse as a number because bind
	 * passes it to Double.valueOf.
	 */
	private List<String> quantitylist = new ArrayList<>();
	//商品列表
	private List<PRODUCTS> products;
	private Context context;
	/**
	 * -1 means no row is selected. It changes only through setSelection.
	 */
	private int selected = -1;

	public ExchangeForProductsAdapter(Context context){
		this.context=context;
	}

	/**
	 * Requires a non-null list and resets one "0" quantity per product. For example, 3 products
	 * give ["0", "0", "0"].
	 */
	public void updateView(List<PRODUCTS> products){
		this.products=products;
		quantitylist.clear();
		for (int i = 0; i < products.size(); i++) {
			quantitylist.add("0");
		}
		notifyDataSetChanged();
	}
	
	public List<PRODUCTS> getProducts() {
		return products;
	}

	/**
	 * Replaces only the product list. Quantities and displayed rows are left unchanged, so the
	 * caller must keep quantitylist the same length.
	 */
	public void setShoppingcarts(List<PRODUCTS>  products) {
		this.products = products;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_exchangeforproducts, parent, false);
        return new ExchangeForProductsViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		//一般需要增加点击事件
		holder.itemView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {

			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(mOnItemLongClickListener!=null){
					mOnItemLongClickListener.onLongClick(holder,position);
				}
				return false;
			}
		});
		final ExchangeForProductsViewHolder mholder= (ExchangeForProductsViewHolder) holder;
		PRODUCTS product = products.get(position);
		mholder.tv_number.setText(""+(position+1));//序号
		mholder.tv_productname.setText(product.getProduct_name());
		mholder.tv_barcode.setText(product.getBarcode());
		// The points needed are rounded through round3half_up before display.
		mholder.tv_exchangeneedhowmuchpoint.setText(""+ NumberUtils.round3half_up(product.getExchange_point().doubleValue()));
		// The quantity shown is the string stored at this row's index.
		mholder.b_exchangequantity.setText(quantitylist.get(position));
		mholder.b_exchangequantity.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				if(mOnItemClickListener!=null){
					// Only the quantity view forwards taps to the click listener. The listener can
					// change the value through getQuantitylist or setQuantitylist.
					mOnItemClickListener.onNoDoubleClick(holder,position);
				}
			}
		});
		// Passes the exchange points and the parsed quantity to CalculationUtils.mul. A quantity
		// string that is not numeric makes Double.valueOf throw NumberFormatException.
		Double subtotal = CalculationUtils.mul(Double.valueOf(product.getExchange_point().doubleValue()), Double.valueOf(quantitylist.get(position)));
		mholder.tv_subtotal.setText(""+subtotal);//小计
		// The price is formatted through round2half_up.
		mholder.tv_price.setText(NumberUtils.round2half_up(product.getPrice()));//价格
	}

	@Override
	public int getItemCount() {
		// A null product list yields zero rows.
		return products == null ? 0 : products.size();
	}

	class ExchangeForProductsViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_number)
		TextView tv_number;
		@BindView(R.id.tv_productname)
		TextView tv_productname;
		@BindView(R.id.tv_barcode)
		TextView tv_barcode;
		@BindView(R.id.tv_exchangeneedhowmuchpoint)
		TextView tv_exchangeneedhowmuchpoint;
		@BindView(R.id.b_exchangequantity)
		TextView b_exchangequantity;
		@BindView(R.id.tv_subtotal)
		TextView tv_subtotal;
		@BindView(R.id.tv_price)
		TextView tv_price;

		public ExchangeForProductsViewHolder(View view){
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	private ExchangeForProductsAdapter.OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		void onNoDoubleClick(RecyclerView.ViewHolder holder , int position);
	}

	private ExchangeForProductsAdapter.OnItemLongClickListener mOnItemLongClickListener;

	public interface OnItemLongClickListener {
		void onLongClick(RecyclerView.ViewHolder holder , int position);
	}

	public void setOnItemClickListener(ExchangeForProductsAdapter.OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public void setOnItemLongClickListener(ExchangeForProductsAdapter.OnItemLongClickListener mOnItemLongClickListener) {
		this.mOnItemLongClickListener = mOnItemLongClickListener;
	}

	public void setSelection(int pos){
		this.selected=pos;
		this.notifyDataSetChanged();
	}

	public int getSelected(){
		return this.selected;
	}

	public List<String> getQuantitylist() {
		return quantitylist;
	}

	/**
	 * Replaces all quantities and rebinds every row. The new list needs an entry for every product
	 * index.
	 */
	public void setQuantitylist(List<String> quantitylist) {
		this.quantitylist = quantitylist;
		this.notifyDataSetChanged();
	}
}
