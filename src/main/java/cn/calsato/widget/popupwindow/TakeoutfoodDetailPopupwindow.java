/*
 * Presents a takeaway order's refund request in a centred popup and lets the user agree or refuse.
 * The constructor parses the order's stored Eleme JSON into an ElemeOrderModel. It fills in the
 * consignee, address, order number, totals and item list, then parses that model's message string
 * again as JSON to get the delivery fee and refund reason. Agreeing hands the button and this
 * popup to TakeoutfoodActivity, and refusing opens a DisagreeRefundlitePopupWindow on top of this
 * one.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.ui.adapter.TakeoutfooditemsAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import razerdp.basepopup.BasePopupWindow;

public class TakeoutfoodDetailPopupwindow extends BasePopupWindow {


    private  final TextView tv_consignee;
    private  final TextView tv_phonenumber;
    private  final TextView tv_type;
    private  final TextView tv_receivingaddress;
    private  final TextView tv_orderno;
    private  final RecyclerView rv_takeoutfooditems;
    private  final TextView tv_quantity_total;
    private  final TextView tv_realreceive;
    public TakeoutfoodDetailPopupwindow(Context context, final SALEORDERS saleorder) {
        super(context);
        // Touching outside does not dismiss, so the popup closes only through the close icon or
        // through code that holds this instance.
        setAllowDismissWhenTouchOutside(false);
        setPopupGravity(Gravity.CENTER);
        TextView tv_title=this.findViewById(R.id.tv_title);
        tv_title.setText(R.string.elemerefundorder);
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        tv_consignee=this.findViewById(R.id.tv_consignee);
        tv_phonenumber=this.findViewById(R.id.tv_phonenumber);
        tv_type=this.findViewById(R.id.tv_type);
        tv_receivingaddress=this.findViewById(R.id.tv_receivingaddress);
        tv_orderno=this.findViewById(R.id.tv_orderno);
        rv_takeoutfooditems=this.findViewById(R.id.rv_takeoutfooditems);
        tv_quantity_total=this.findViewById(R.id.tv_quantity_total);
        tv_realreceive=this.findViewById(R.id.tv_realreceive);
        // The Eleme JSON must parse to a non-null model, since every field below is read from it
        // without a check.
        ElemeOrderModel elemeOrder = GsonUtils.fromJsonString(saleorder.getEleme_json(), ElemeOrderModel.class);
        tv_consignee.setText(elemeOrder.getConsignee());
        // Shows the first consignee phone, or an empty string when the list is null or empty.
        tv_phonenumber.setText(elemeOrder.getConsigneePhones()==null||elemeOrder.getConsigneePhones().size()<=0?"":elemeOrder.getConsigneePhones().get(0));
        // Payment ELEME picks the elemepay label, and any other payment value uses
        // currencysymbol_other; a null payment throws here.
        tv_type.setText(String.format(StringUtils.getString(R.string.typeis), StringUtils.getString(saleorder.getPayment().equals("ELEME")?R.string.elemepay:R.string.currencysymbol_other)));
        tv_receivingaddress.setText(elemeOrder.getAddress());
        tv_orderno.setText(String.format(StringUtils.getString(R.string.ordernois),saleorder.getSale_order_no()));
        tv_quantity_total.setText(String.format(StringUtils.getString(R.string.totalquantityis),NumberUtils.formatTotalqty(Double.valueOf(saleorder.getTotal_qty()))));
        // The refund shown is the order's total amount passed through round2half_up.
        tv_realreceive.setText(String.format(StringUtils.getString(R.string.allrefundmoneyis),NumberUtils.round2half_up(saleorder.getTotal_amount())));


        rv_takeoutfooditems.setLayoutManager(new LinearLayoutManager(context));
        TakeoutfooditemsAdapter adapter=new TakeoutfooditemsAdapter(context);
        rv_takeoutfooditems.setAdapter(adapter);
        // Draws a one-pixel divider after every row, including the last.
        rv_takeoutfooditems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        adapter.updateView(saleorder.getSaleorderitems());

        findViewById(R.id.b_agreeRefundLite).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The button is disabled before the call so that a second tap cannot start another
                // agree request; nothing in this class enables it again.
                v.setEnabled(false);
                Button button=(Button)v;
                TakeoutfoodActivity.getInstance().agreeRefundLite(button,TakeoutfoodDetailPopupwindow.this);
            }
        });
        findViewById(R.id.b_disagreeRefundLite).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the Eleme id, the order and this popup to the refusal popup.
                new DisagreeRefundlitePopupWindow(context,saleorder.getEleme_id(),saleorder,TakeoutfoodDetailPopupwindow.this).showPopupWindow();

            }
        });
        TextView tv_deliveryfee=(TextView)findViewById(R.id.tv_deliveryfee);
        // The message field holds a second JSON layer, whose deliveryfee string is parsed as a
        // double.
        JSONObject jsonobject=JSONObject.parseObject(elemeOrder.getMessage());
        // The fee is shown negated, e.g. a deliveryfee of "6" becomes -6 before rounding.
        tv_deliveryfee.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(jsonobject.getString("deliveryfee")),-1)));

        TextView tv_refundorderreason=(TextView)findViewById(R.id.tv_refundorderreason);
        if(elemeOrder.getType().equals("30")){//申请退单
            // Square brackets are stripped from the reason, e.g. [late] becomes late, and a
            // missing reason shows empty text. Order types other than 30 and 20 leave this view
            // unchanged.
            tv_refundorderreason.setText(jsonobject.getString("reason")==null?"":jsonobject.getString("reason").replace("[","").replace("]",""));
        }else if(elemeOrder.getType().equals("20")){//取消订单
            tv_refundorderreason.setText(elemeOrder.getCancelOrderDescription());
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_takeoutfooddetail);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Returning null supplies no dismiss animation.
        return null;
    }
}
