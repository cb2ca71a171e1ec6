/*
 * Shows the items of one sale order as rows to choose from for a refund, each row with a checkbox
 * and editable refund quantity and amount. updateView stores the items and the order's payment
 * records, then init builds a selection flag and a default quantity-and-amount bean for every row
 * index before the list is redrawn. On each bind, the row's refund ceiling is worked out from the
 * payment records, and the row is either locked or has popups attached that edit the shared bean
 * list. getSelectedList and getSelectedData then read the static selection map and the beans by
 * the same index. Because isSelected is static, it is shared by every instance of this adapter and
 * replaced by each init call.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.RefundbysaleordernoEditBean;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.widget.popupwindow.EditamountPopupWindow;
import cn.calsato.widget.popupwindow.EditquantityPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RefundbysaleordernoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<SALEORDERITEMS> list;
	private OnItemClickListener mOnItemClickListener;
	private OnItemLongClickListener mOnItemLongClickListener;

	// 用来控制CheckBox的选中状况
	public static HashMap<Integer, Boolean> isSelected;
	// 仅用于商品选择时的退货数量和退货金额
	private List<RefundbysaleordernoEditBean> refundbysaleordernoEditBeans;
	//订单的支付记录
	private List<PAYRECORDS> payrecordsSync;

	/**
	 * The constructor does not call init, so updateView must run before any row is bound, because
	 * onBindViewHolder reads the beans and the selection map that only init creates.
	 */
	public RefundbysaleordernoAdapter(Context context, List<SALEORDERITEMS> list) {
		this.context = context;
		this.list = list;

	}

	public void updateView(List<SALEORDERITEMS> list, List<PAYRECORDS> payrecordsSync) {
		this.list = list;
		this.payrecordsSync = payrecordsSync;
		// init must run before notifyDataSetChanged so that rebound rows find beans and flags
		// matching the new list. It also resets every selection and every edited value.
		init();
		notifyDataSetChanged();//刷新列表
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row view itself.
		View view = LayoutInflater.from(context).inflate(R.layout.item_refundbysaleorderno, parent, false);
		return new RefundbysaleordernoViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// Listeners are set again on every bind because holders are recycled, and each one
		// captures the position the row had at bind time.
		holder.itemView.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onNoDoubleClick(holder, position);
				}
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mOnItemLongClickListener != null) {
					mOnItemLongClickListener.onLongClick(holder, position);
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		final RefundbysaleordernoViewHolder refundbysaleordernoViewHolder = (RefundbysaleordernoViewHolder) holder;
		final SALEORDERITEMS saleorderitem = list.get(position);
		// The bean at a position belongs to the item at that position, since init creates the
		// beans in list order.
		RefundbysaleordernoEditBean refundbysaleordernoEditBean = refundbysaleordernoEditBeans.get(position);
		//点击切换每一项的选中状态
		refundbysaleordernoViewHolder.cb_refundbysaleorderno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the new checkbox state and rebinds the row so that it redraws from the
				// map.
				isSelected.put(position, ((CheckBox) v).isChecked());
				notifyItemChanged(position);
			}
		});
		// The Boolean is unboxed here, so every position needs an entry in the map; init puts
		// false for each index.
		refundbysaleordernoViewHolder.cb_refundbysaleorderno.setChecked(isSelected.get(position));
		refundbysaleordernoViewHolder.tv_number.setText((position + 1) + "");
		refundbysaleordernoViewHolder.tv_product.setText(saleorderitem.getProduct_name() + "\n" + saleorderitem.getBarcode());
		refundbysaleordernoViewHolder.tv_price.setText(NumberUtils.round2half_up(saleorderitem.getPrice()));
		// The discount is rounded half up to a whole number and shown without decimals.
		refundbysaleordernoViewHolder.tv_discount.setText((int) NumberUtils.round0half_up(Double.valueOf(saleorderitem.getDiscount())) + "");
		refundbysaleordernoViewHolder.tv_saleprice.setText(NumberUtils.round2half_up(Double.valueOf(saleorderitem.getSale_price()).doubleValue()) + "");
		refundbysaleordernoViewHolder.tv_salequantity.setText(NumberUtils.getQuantity(saleorderitem, saleorderitem.getQty()) + "");
		refundbysaleordernoViewHolder.tv_employee.setText(saleorderitem.getEmployee_name());
		refundbysaleordernoViewHolder.tv_alreadyrefundquantity.setText(NumberUtils.getQuantity(saleorderitem, saleorderitem.getRefund_qty()) + "");

		// This ceiling is shown in tv_canberefundamount and passed to the amount popup.
		double canberefundmax = 0.0;
		boolean hasCoupon = false;
		//得到当前商品可退金额
		if (payrecordsSync == null || payrecordsSync.size() == 0) {
			// Without payment records, the ceiling is the subtotal minus the amount already
			// refunded; for example, 30 − 10 gives 20.
			canberefundmax = CalculationUtils.sub(Double.valueOf(saleorderitem.getSubtotal_price()), Double.valueOf(saleorderitem.getSubtotal_refund_amount()));

		} else {
			//可退金额 = 可退数量 * 折后单价 * 非券支付在总支付金额中所占的比例
			double couponhave = 0;
			double othershave = 0;
			// The amounts of all COUPON records and of all non-coupon records are summed separately.
			for (int j = 0; j < payrecordsSync.size(); j++) {
				if (payrecordsSync.get(j).getPayment().equals("COUPON")) {
					couponhave = CalculationUtils.add(couponhave, Double.valueOf(payrecordsSync.get(j).getAmount()));
					hasCoupon = true;
				} else {
					othershave = CalculationUtils.add(othershave, Double.valueOf(payrecordsSync.get(j).getAmount()));
				}

			}
			double couponin = couponhave;
			double otherin = othershave;
			double totalin = CalculationUtils.add(couponin, otherin);
			// A payment total of zero gives a ceiling of zero, so the share below never divides by
			// zero.
			if (Double.doubleToLongBits(totalin) == Double.doubleToLongBits(0)) {
				canberefundmax = 0.0;
			} else {

				// The share paid by means other than coupons. Coupon 20 and others 80 give 80 /
				// 100 = 0.8; with 2 units left at a sale price of 50, the ceiling is 2 × 50 × 0.8
				// = 80.
				double cashpercentage = CalculationUtils.div(CalculationUtils.sub(totalin, couponin), totalin);

				//按非券支付的比例计算退货时的金额上限,券的部分不退
				double canberefundquantity = CalculationUtils.sub(Double.valueOf(saleorderitem.getQty()), Double.valueOf(saleorderitem.getRefund_qty()));
				double saleprice = Double.valueOf(saleorderitem.getSale_price());
				canberefundmax = CalculationUtils.mul(CalculationUtils.mul(canberefundquantity, saleprice), cashpercentage);
			}
		}
		//已全部退货或退货/挂单类订单不可再退，其余可编辑退货数量和退款金额

		if (Double.doubleToLongBits(Double.valueOf(saleorderitem.getQty())) == Double.doubleToLongBits(Double.valueOf(saleorderitem.getRefund_qty())) ||
				Double.doubleToLongBits(Double.valueOf(saleorderitem.getQty())) == Double.doubleToLongBits(CalculationUtils.mul(Double.valueOf(saleorderitem.getRefund_qty()), -1)) ||
				saleorderitem.getSale_order_no().startsWith("T") || saleorderitem.getSale_order_no().startsWith("C")) {
			// A row is locked when the refunded quantity equals the quantity or its negative, or
			// when the sale order number starts with "T" or "C". The checkbox is then hidden, so
			// the row cannot be selected from here.
			refundbysaleordernoViewHolder.cb_refundbysaleorderno.setVisibility(View.INVISIBLE);
			// Listeners and input backgrounds are removed because a recycled holder may still
			// carry them from an editable row.
			refundbysaleordernoViewHolder.tv_refundquantity.setOnClickListener(null);
			refundbysaleordernoViewHolder.tv_refundamount.setOnClickListener(null);
			refundbysaleordernoViewHolder.tv_refundquantity.setBackground(null);
			refundbysaleordernoViewHolder.tv_refundamount.setBackground(null);
			refundbysaleordernoViewHolder.tv_canberefundamount.setText(NumberUtils.round2half_up("0"));
			// A locked row shows a refundable amount of 0 and the amounts and quantities already
			// refunded, not the bean's values.
			refundbysaleordernoViewHolder.tv_refundamount.setText(NumberUtils.round2half_up(saleorderitem.getSubtotal_refund_amount()) + "");
			refundbysaleordernoViewHolder.tv_refundquantity.setText(NumberUtils.getQuantity(saleorderitem, saleorderitem.getRefund_qty()) + "");
		} else {
			refundbysaleordernoViewHolder.cb_refundbysaleorderno.setVisibility(View.VISIBLE);
			// This copy exists because the anonymous listener needs an effectively final value.
			final double canberefundmaxfinal = canberefundmax;
			refundbysaleordernoViewHolder.tv_refundquantity.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					// Each popup receives this row's two text views, the shared bean list and this
					// position, the same beans that getSelectedData returns later.
					new EditquantityPopupWindow(context, refundbysaleordernoViewHolder.tv_refundquantity, refundbysaleordernoViewHolder.tv_refundamount, refundbysaleordernoEditBeans, position, saleorderitem).showPopupWindow();
				}
			});

			refundbysaleordernoViewHolder.tv_refundamount.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					// Only the amount popup is given the ceiling computed above.
					new EditamountPopupWindow(context, refundbysaleordernoViewHolder.tv_refundquantity, refundbysaleordernoViewHolder.tv_refundamount, refundbysaleordernoEditBeans, position, saleorderitem, canberefundmaxfinal).showPopupWindow();
				}
			});
			refundbysaleordernoViewHolder.tv_refundquantity.setBackgroundResource(R.drawable.drawable_selector_button_bg_function_input);
			refundbysaleordernoViewHolder.tv_refundamount.setBackgroundResource(R.drawable.drawable_selector_button_bg_function_input);

			// With a coupon, the row shows the amount from the edit bean, which defaults in init()
			// to the ceiling divided by the remaining quantity and which the popups may have changed.
			if (hasCoupon) {
				refundbysaleordernoViewHolder.tv_canberefundamount.setText(NumberUtils.round2half_up(canberefundmax) + "");
				refundbysaleordernoViewHolder.tv_refundamount.setText(NumberUtils.round2half_up(Double.valueOf(refundbysaleordernoEditBean.getAmount()).doubleValue()) + "");
			} else {
				refundbysaleordernoViewHolder.tv_canberefundamount.setText(NumberUtils.round2half_up(canberefundmax) + "");
				refundbysaleordernoViewHolder.tv_refundamount.setText(NumberUtils.round2half_up(Double.valueOf(refundbysaleordernoEditBean.getAmount()).doubleValue()) + "");
			}


			// The quantity comes from the bean, so a value changed in a popup survives rebinding
			// until init runs again.
			refundbysaleordernoViewHolder.tv_refundquantity.setText(NumberUtils.getQuantity(saleorderitem, refundbysaleordernoEditBean.getQuantity()) + "");
		}
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows.
		return list == null ? 0 : list.size();

	}

	public List<SALEORDERITEMS> getList() {
		return list;
	}

	/**
	 * Only the list is replaced here. Callers must call init and notify the adapter themselves, or
	 * the beans and selection flags stay sized for the old list.
	 */
	public void setList(List<SALEORDERITEMS> list) {
		this.list = list;
	}

	class RefundbysaleordernoViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.cb_refundbysaleorderno)
		CheckBox cb_refundbysaleorderno;
		@BindView(R.id.tv_number)
		TextView tv_number;
		@BindView(R.id.tv_product)
		TextView tv_product;
		@BindView(R.id.tv_price)
		TextView tv_price;
		@BindView(R.id.tv_discount)
		TextView tv_discount;
		@BindView(R.id.tv_saleprice)
		TextView tv_saleprice;
		@BindView(R.id.tv_salequantity)
		TextView tv_salequantity;
		@BindView(R.id.tv_employee)
		TextView tv_employee;
		@BindView(R.id.tv_alreadyrefundquantity)
		TextView tv_alreadyrefundquantity;
		@BindView(R.id.tv_refundquantity)
		TextView tv_refundquantity;
		@BindView(R.id.tv_refundamount)
		TextView tv_refundamount;
		@BindView(R.id.tv_canberefundamount)
		TextView tv_canberefundamount;

		RefundbysaleordernoViewHolder(View itemView) {
			super(itemView);
			// Binding goes through the matching _ViewBinding class, which fills each annotated
			// field and fails if a view is missing.
			ButterKnife.bind(this, itemView);
		}
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
		this.mOnItemLongClickListener = mOnItemLongClickListener;
	}

	public interface OnItemClickListener {

		/**
		 * The position passed is the one captured when the row was last bound.
		 */
		void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
	}

	public interface OnItemLongClickListener {
		void onLongClick(RecyclerView.ViewHolder holder, int position);
	}

	//初始化isSelected的数据及每项默认的退货数量和退货金额
	public void init() {
		// Each call replaces the map and the bean list, discarding earlier selections and edits.
		isSelected = new HashMap<Integer, Boolean>();
		refundbysaleordernoEditBeans = new ArrayList<>();
		// The list must not be null here, since init reads its size directly.
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
			//默认退货数量为剩余可退数量
			SALEORDERITEMS saleorderitem = list.get(i);
			RefundbysaleordernoEditBean refundbysaleordernoEditBean = new RefundbysaleordernoEditBean();
			// The default refund quantity is what is left to refund: a quantity of 5 with 2
			// already refunded gives 3, rounded half up to two decimals and stored as a string.
			refundbysaleordernoEditBean.setQuantity((NumberUtils.round2half_up(CalculationUtils.sub(Double.valueOf(saleorderitem.getQty()), Double.valueOf(saleorderitem.getRefund_qty())))) + "");

			// With no payment records, the ceiling here is Double.MAX_VALUE rather than the
			// subtotal difference used when binding. It is read only in the coupon branch below,
			// which needs records, so it does not affect the default amount in that case.
			double canberefundmax = 0.0;
			boolean hasCoupon = false;
			//得到当前商品可退金额
			if (payrecordsSync == null || payrecordsSync.size() == 0) {
				//没有支付记录时不限制可退金额
				canberefundmax = Double.MAX_VALUE;

			} else {
				//可退金额 = 可退数量 * 折后单价 * 非券支付在总支付金额中所占的比例
				double couponhave = 0;
				double othershave = 0;

				for (int j = 0; j < payrecordsSync.size(); j++) {
					if (payrecordsSync.get(j).getPayment().equals("COUPON")) {
						couponhave = CalculationUtils.add(couponhave, Double.valueOf(payrecordsSync.get(j).getAmount()));
						hasCoupon = true;
					} else {
						othershave = CalculationUtils.add(othershave, Double.valueOf(payrecordsSync.get(j).getAmount()));
					}

				}
				double couponin = couponhave;
				double otherin = othershave;
				double totalin = CalculationUtils.add(couponin, otherin);
				if (Double.doubleToLongBits(totalin) == Double.doubleToLongBits(0)) {
					canberefundmax = 0.0;
				} else {

					double cashpercentage = CalculationUtils.div(CalculationUtils.sub(totalin, couponin), totalin);

					//按非券支付的比例计算退货时的金额上限,券的部分不退
					double canberefundquantity = CalculationUtils.sub(Double.valueOf(saleorderitem.getQty()), Double.valueOf(saleorderitem.getRefund_qty()));
					double saleprice = Double.valueOf(saleorderitem.getSale_price());
					canberefundmax = CalculationUtils.mul(CalculationUtils.mul(canberefundquantity, saleprice), cashpercentage);
				}
			}
			double remainingquantity = CalculationUtils.sub(Double.valueOf(saleorderitem.getQty()), Double.valueOf(saleorderitem.getRefund_qty()));
			// When a coupon was used and nothing remains to refund, the amount is 0, which also
			// avoids dividing by a zero quantity.
			if (hasCoupon && remainingquantity == 0) {
				refundbysaleordernoEditBean.setAmount(NumberUtils.round2half_up("0"));
			} else if (hasCoupon) {
				// When a coupon was used, the default amount is the ceiling divided by the
				// remaining quantity; for example, 80 / 2 gives 40.00.
				refundbysaleordernoEditBean.setAmount(NumberUtils.round2half_up(NumberUtils.round2half_up(CalculationUtils.div(canberefundmax, (CalculationUtils.sub(Double.valueOf(saleorderitem.getQty()), Double.valueOf(saleorderitem.getRefund_qty())))
				)) + ""));
			} else {
				// Without a coupon, the default amount is the sale price times the remaining
				// quantity; for example, 50 × 2 gives 100.00.
				refundbysaleordernoEditBean.setAmount(NumberUtils.round2half_up(
						CalculationUtils.mul(Double.valueOf(saleorderitem.getSale_price()), CalculationUtils.sub(Double.valueOf(saleorderitem.getQty()), Double.valueOf(saleorderitem.getRefund_qty())))
				) + "");
			}
			// Beans are appended in list order, so bean i always belongs to item i.
			refundbysaleordernoEditBeans.add(refundbysaleordernoEditBean);

		}
	}

	//根据CheckBox的选中状况，返回相应选中且未全部退货的item数据
	public List<SALEORDERITEMS> getSelectedList() {
		// A row is included when it is flagged as selected and its quantity differs from its
		// refunded quantity.
		List<SALEORDERITEMS> selectedList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			if (isSelected.get(i) && Double.doubleToLongBits(Double.valueOf(list.get(i).getQty())) != Double.doubleToLongBits(Double.valueOf(list.get(i).getRefund_qty()))) {
				selectedList.add(list.get(i));
			}
		}
		return selectedList;
	}

	//根据CheckBox的选中状况，仅返回商品选择中的退货数量和退货金额
	public List<RefundbysaleordernoEditBean> getSelectedData() {
		List<RefundbysaleordernoEditBean> selectedList = new ArrayList<>();
		// This applies the same test as getSelectedList, so the two returned lists line up item
		// for bean by index.
		for (int i = 0; i < refundbysaleordernoEditBeans.size(); i++) {
			if (isSelected.get(i) && Double.doubleToLongBits(Double.valueOf(list.get(i).getQty())) != Double.doubleToLongBits(Double.valueOf(list.get(i).getRefund_qty()))) {
				selectedList.add(refundbysaleordernoEditBeans.get(i));
			}
		}
		return selectedList;
	}

}
