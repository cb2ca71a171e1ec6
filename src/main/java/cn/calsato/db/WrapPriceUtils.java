/*
 * Reprices shopping-cart lines for a point-of-sale app. Each method takes a SHOPPINGCARTS row and
 * sets its sale price and percentage discount from the global price mode, the customer's discount
 * settings and any promotion. It then derives the line subtotal, points and commission from that
 * sale price. wrapByPromotions finds the cart lines that share a trigger line's promotion and
 * checks the promotion's threshold across them. It then either spreads the saving into each line's
 * sale price and passes the line through wrapPriceandDiscount, or undoes it through
 * wrapPriceandDiscount_notenough, saving each line through the DAO session as it goes.
 */
package cn.calsato.db;

import cn.calsato.App;
import cn.calsato.entity.PROMOTIONS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;

import java.util.List;

/**
 * Holds only static methods and no fields; results depend on the row passed in and on the App
 * singleton's price type, discount switch and current customer at the time of the call, so that
 * state must be set before any repricing.
 */
public class WrapPriceUtils {

    //选择了discount制度即更新discount之类的 初始化price saleprice discount subtotal subtotal_piont subtotal_commission
    public static SHOPPINGCARTS wrapPriceandDiscount(SHOPPINGCARTS shoppingcart) {
        //wholesale_price不考虑promotion
        if (App.getInstance().getPrice_type().equals("0")) {//零售
            // Only discount_enabled values 1 and 0 are handled; for any other value the retail
            // branch changes nothing and the totals are rebuilt from the existing sale price.
            if (shoppingcart.getDiscount_enabled() == 1) {//打折商品
                // When the app disallows discounts, control goes to the else branch further down,
                // which only resets lines without a promotion, so a promoted line keeps the sale
                // price it already carries.
                if (App.getInstance().isIfallowdiscount()) {
                    // A non-null prom_id means a promotion may already have written sale_price, so
                    // with double discounts allowed the customer's rate is applied on top of that
                    // value rather than on the list price.
                    if (shoppingcart.getProm_id()!= null){
                        //考虑立减类型
                        if (shoppingcart.getAllow_double_discount()!=null&&shoppingcart.getAllow_double_discount()==1){//允许双重折扣


                            if (App.getInstance().isIfallowdiscount()) {
                                // Stacks the customer's rate on the current sale price: a
                                // promotional sale price of 80 at rate 90 becomes 80*90/100 = 72.
                                shoppingcart.setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSale_price()),Double.valueOf(App.getInstance().getCustomer().getDiscount_rate())),100)+"");
                                // The stored discount percentage is scaled by the same rate before
                                // NumberUtils.toroundint, so a discount of 80 at rate 90 becomes
                                // 72.
                                shoppingcart.setDiscount(NumberUtils.toroundint(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getDiscount()),Double.valueOf(App.getInstance().getCustomer().getDiscount_rate())),100)));
                            }
                        }else{
                            // A null allow_double_discount counts the same as 0, so here the
                            // customer's VIP pricing replaces the promotional price instead of
                            // stacking with it.
                            if (shoppingcart.getAllow_double_discount()==null||shoppingcart.getAllow_double_discount()==0){//不允许双重折扣 则判断选择的vip价

                                if (App.getInstance().isIfallowdiscount()) {
                                    // VIP type 1 takes the customer's rate off the list price:
                                    // price 50 at rate 85 gives 42.5. Any VIP type other than 1 or
                                    // 2 leaves the promotional sale price and discount untouched.
                                    if (shoppingcart.getVip_discount_type()==1){
                                        shoppingcart.setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()),Double.valueOf(App.getInstance().getCustomer().getDiscount_rate())),100)+"");
                                        // The customer's rate string is stored as the discount
                                        // directly, without going through NumberUtils.toroundint.
                                        shoppingcart.setDiscount(App.getInstance().getCustomer().getDiscount_rate());
                                    }else if (shoppingcart.getVip_discount_type()==2){

                                        // Type 2 sells at the line's fixed VIP price and derives
                                        // the discount from it: VIP 80 on a list price of 100
                                        // gives 80/100*100 = 80.
                                        shoppingcart.setSale_price(shoppingcart.getVip_price());
                                        shoppingcart.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(shoppingcart.getVip_price()),Double.valueOf(shoppingcart.getPrice())),100)));
                                    }

                                }else{
                                    if (shoppingcart.getProm_id() == null){
                                        shoppingcart.setSale_price(shoppingcart.getPrice());
                                        shoppingcart.setDiscount("100");
                                    }
                                }
                            }

                        }
                    }else {
                        //没有立减
                        if (shoppingcart.getAllow_double_discount()!=null&&shoppingcart.getAllow_double_discount()==1){//允许双重折扣
                            // Without a promotion there is nothing to stack on, so the rate is
                            // applied to the list price and the discount is 100*rate/100, i.e. the
                            // rate itself: price 200 at rate 85 gives 170 with discount 85.
                            if (App.getInstance().isIfallowdiscount()) {
                                shoppingcart.setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()),Double.valueOf(App.getInstance().getCustomer().getDiscount_rate())),100)+"");
                                shoppingcart.setDiscount(NumberUtils.toroundint(CalculationUtils.div(CalculationUtils.mul(Double.valueOf("100"),Double.valueOf(App.getInstance().getCustomer().getDiscount_rate())),100)));
                            }
                        }else{
                            // Same VIP selection as in the promoted branch above; for an
                            // unpromoted line the starting sale price is whatever the row already
                            // held.
                            if (shoppingcart.getAllow_double_discount()==null||shoppingcart.getAllow_double_discount()==0){//不允许双重折扣 则判断选择的vip价

                                if (App.getInstance().isIfallowdiscount()) {
                                    if (shoppingcart.getVip_discount_type()==1){
                                        shoppingcart.setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()),Double.valueOf(App.getInstance().getCustomer().getDiscount_rate())),100)+"");
                                        shoppingcart.setDiscount(App.getInstance().getCustomer().getDiscount_rate());
                                    }else if (shoppingcart.getVip_discount_type()==2){

                                        shoppingcart.setSale_price(shoppingcart.getVip_price());
                                        shoppingcart.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(shoppingcart.getVip_price()),Double.valueOf(shoppingcart.getPrice())),100)));
                                    }

                                }else{
                                    if (shoppingcart.getProm_id() == null){
                                        shoppingcart.setSale_price(shoppingcart.getPrice());
                                        shoppingcart.setDiscount("100");
                                    }
                                }
                            }

                        }

                    }

                } else {//不允许打折
                    if (App.getInstance().isIfallowdiscount()) {
                        if (shoppingcart.getVip_discount_type()==1){
                            shoppingcart.setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()),Double.valueOf(App.getInstance().getCustomer().getDiscount_rate())),100)+"");
                            shoppingcart.setDiscount(App.getInstance().getCustomer().getDiscount_rate());
                        }else if (shoppingcart.getVip_discount_type()==2){
                            shoppingcart.setSale_price(shoppingcart.getVip_price());
                            shoppingcart.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(shoppingcart.getVip_price()),Double.valueOf(shoppingcart.getPrice())),100)));
                        }
                    } else if (shoppingcart.getProm_id() == null) {
                        // Only a line with no promotion is reset to list price at discount "100";
                        // a promoted line keeps its promotional sale price and discount.
                        shoppingcart.setSale_price(shoppingcart.getPrice());
                        shoppingcart.setDiscount("100");
                    }
                }
            } else if (shoppingcart.getDiscount_enabled() == 0) {//不打折商品
                // Lines marked as non-discountable always sell at list price, whatever promotion
                // or customer rate is present.
                shoppingcart.setSale_price(shoppingcart.getPrice());
                shoppingcart.setDiscount("100");
            }
        } else if (App.getInstance().getPrice_type().equals("1")) {//批发
            // Wholesale ignores promotions and customer rates; the discount records the
            // wholesale-to-list ratio, e.g. wholesale 60 on list 80 gives 75 before
            // NumberUtils.toroundint.
            shoppingcart.setSale_price(shoppingcart.getWholesale_price());
            shoppingcart.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(shoppingcart.getWholesale_price()), Double.valueOf(shoppingcart.getPrice())), 100)) + "");
        }

        // Subtotal, points and commission are derived from whatever sale_price the branches above
        // left, so this step must come after them: qty 3 at 42.5 gives a subtotal of 127.5.
        shoppingcart.setSubtotal(CalculationUtils.mul(Double.valueOf(shoppingcart.getSale_price()), Double.valueOf(shoppingcart.getQty())) + "");
        // point_enabled 0 clears the points, 1 earns point_rate per unit of subtotal, and any
        // other value keeps the previous subtotal_points.
        switch (shoppingcart.getPoint_enabled()) {
            case 0:
                shoppingcart.setSubtotal_points("0");
                break;

            case 1:
                // Points use the subtotal string just written: point_rate 0.1 on a subtotal of
                // 127.5 gives 12.75.
                shoppingcart.setSubtotal_points(CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), Double.valueOf(shoppingcart.getSubtotal()))+"");
                break;

        }
        // Commission type 0 clears it, 1 is a fixed amount per unit, 2 and 6 are a percentage of
        // the subtotal, and any other type keeps the previous subtotal_commission.
        switch (shoppingcart.getCommission_type()) {
            case 0:
                shoppingcart.setSubtotal_commission("0");
                break;

            case 1:
                // A fixed per-unit commission ignores the price: amount 2 with qty 3 gives 6.
                shoppingcart.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), Double.valueOf(shoppingcart.getQty())) + "");
                break;
            case 6:
            case 2:
                // A percentage commission follows the discounted subtotal: subtotal 200 at rate 5
                // gives 200*5/100 = 10.
                shoppingcart.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                break;


        }
        // Returns the same object it was given after changing it in place, so callers that store
        // the result back into a list store the same reference.
        return shoppingcart;
    }


    //促销条件未满足时恢复价格
    public static SHOPPINGCARTS wrapPriceandDiscount_notenough(SHOPPINGCARTS shoppingcart) {

        // With no current customer no rate or VIP price can apply, so the else branch further down
        // puts the line back at list price with discount "100", whatever its promotion or price
        // type.
        if (App.getInstance().getCustomer() != null) {
            //wholesale_price不考虑promotion
            if (App.getInstance().getPrice_type().equals("0")) {//零售
                if (shoppingcart.getDiscount_enabled() == 1) {//打折商品
                    if (App.getInstance().isIfallowdiscount()) {
                        // Unlike wrapPriceandDiscount, the double-discount branch below rebuilds
                        // the price from the list price instead of the current sale price, so the
                        // promotional price is dropped when the promotion no longer qualifies.
                        if (shoppingcart.getProm_id()!= null){
                            //考虑立减类型的
                            if (shoppingcart.getAllow_double_discount()!=null&&shoppingcart.getAllow_double_discount()==1){//允许双重折扣


                                if (App.getInstance().isIfallowdiscount()) {
                                    // Price 100 at rate 90 gives 90, and the discount is
                                    // 100*90/100 = 90, the same result an unpromoted line gets.
                                    shoppingcart.setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()),Double.valueOf(App.getInstance().getCustomer().getDiscount_rate())),100)+"");
                                    shoppingcart.setDiscount(NumberUtils.toroundint(CalculationUtils.div(CalculationUtils.mul(Double.valueOf("100"),Double.valueOf(App.getInstance().getCustomer().getDiscount_rate())),100)));
                                }

                            }else{
                                // Without double discounts the VIP type picks the price as in
                                // wrapPriceandDiscount; a VIP type other than 1 or 2 leaves the
                                // current sale price and discount in place.
                                if (shoppingcart.getAllow_double_discount()==null||shoppingcart.getAllow_double_discount()==0){//不允许双重折扣 则判断选择的vip价
                                    if (App.getInstance().isIfallowdiscount()) {
                                        if (shoppingcart.getVip_discount_type()==1){
                                            shoppingcart.setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()),Double.valueOf(App.getInstance().getCustomer().getDiscount_rate())),100)+"");
                                            shoppingcart.setDiscount(App.getInstance().getCustomer().getDiscount_rate());
                                        }else if (shoppingcart.getVip_discount_type()==2){
                                            shoppingcart.setSale_price(shoppingcart.getVip_price());
                                            shoppingcart.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(shoppingcart.getVip_price()),Double.valueOf(shoppingcart.getPrice())),100)));
                                        }
                                    }else{
                                        if (shoppingcart.getProm_id() == null){
                                            shoppingcart.setSale_price(shoppingcart.getPrice());
                                            shoppingcart.setDiscount("100");
                                        }
                                    }
                                }

                            }
                        }else {
                            //没有立减
                            if (shoppingcart.getAllow_double_discount()!=null&&shoppingcart.getAllow_double_discount()==1){//允许双重折扣
                                // Unpromoted lines get the same rate-on-list-price result as
                                // promoted ones in this method, so both paths restore identical
                                // prices.
                                if (App.getInstance().isIfallowdiscount()) {
                                    shoppingcart.setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()),Double.valueOf(App.getInstance().getCustomer().getDiscount_rate())),100)+"");
                                    shoppingcart.setDiscount(NumberUtils.toroundint(CalculationUtils.div(CalculationUtils.mul(Double.valueOf("100"),Double.valueOf(App.getInstance().getCustomer().getDiscount_rate())),100)));
                                }
                            }else{
                                if (shoppingcart.getAllow_double_discount()==null||shoppingcart.getAllow_double_discount()==0){//不允许双重折扣 则判断选择的vip价

                                    if (App.getInstance().isIfallowdiscount()) {
                                        if (shoppingcart.getVip_discount_type()==1){
                                            shoppingcart.setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()),Double.valueOf(App.getInstance().getCustomer().getDiscount_rate())),100)+"");
                                            shoppingcart.setDiscount(App.getInstance().getCustomer().getDiscount_rate());
                                        }else if (shoppingcart.getVip_discount_type()==2){

                                            shoppingcart.setSale_price(shoppingcart.getVip_price());
                                            shoppingcart.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(shoppingcart.getVip_price()),Double.valueOf(shoppingcart.getPrice())),100)));
                                        }

                                    }else{
                                        if (shoppingcart.getProm_id() == null){
                                            shoppingcart.setSale_price(shoppingcart.getPrice());
                                            shoppingcart.setDiscount("100");
                                        }
                                    }
                                }

                            }

                        }

                    } else {//不允许打折
                        if (App.getInstance().isIfallowdiscount()) {
                            if (shoppingcart.getVip_discount_type()==1){
                                shoppingcart.setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()),Double.valueOf(App.getInstance().getCustomer().getDiscount_rate())),100)+"");
                                shoppingcart.setDiscount(App.getInstance().getCustomer().getDiscount_rate());
                            }else if (shoppingcart.getVip_discount_type()==2){
                                shoppingcart.setSale_price(shoppingcart.getVip_price());
                                shoppingcart.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(shoppingcart.getVip_price()),Double.valueOf(shoppingcart.getPrice())),100)));

                            }
                        } else {
                            // When discounts are disallowed the line is reset to list price
                            // whether or not it carries a promotion; wrapPriceandDiscount instead
                            // leaves a promoted line alone in this case.
                            shoppingcart.setSale_price(shoppingcart.getPrice());
                            shoppingcart.setDiscount("100");
                        }
                    }
                } else if (shoppingcart.getDiscount_enabled() == 0) {//不打折商品
                    // Non-discountable lines go back to list price at discount "100".
                    shoppingcart.setSale_price(shoppingcart.getPrice());
                    shoppingcart.setDiscount("100");
                }
            } else if (App.getInstance().getPrice_type().equals("1")) {//批发
                // Wholesale lines are priced at wholesale regardless of any promotion, as in
                // wrapPriceandDiscount.
                shoppingcart.setSale_price(shoppingcart.getWholesale_price());
                shoppingcart.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(shoppingcart.getWholesale_price()), Double.valueOf(shoppingcart.getPrice())), 100)) + "");
            }
            // Totals are recomputed from the restored sale price with the same point and
            // commission rules as wrapPriceandDiscount, so they must follow the price branches
            // above.
            shoppingcart.setSubtotal(CalculationUtils.mul(Double.valueOf(shoppingcart.getSale_price()), Double.valueOf(shoppingcart.getQty())) + "");
            switch (shoppingcart.getPoint_enabled()) {
                case 0:
                    shoppingcart.setSubtotal_points("0");
                    break;

                case 1:
                    shoppingcart.setSubtotal_points(CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), Double.valueOf(shoppingcart.getSubtotal()))+"");
                    break;

            }
            switch (shoppingcart.getCommission_type()) {
                case 0:
                    shoppingcart.setSubtotal_commission("0");

                    break;
                case 1:
                    shoppingcart.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), Double.valueOf(shoppingcart.getQty())) + "");
                    break;
                case 2:
                case 6:
                    shoppingcart.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                    break;


            }
        }
        else {
            // No customer: list price, discount "100", then the usual totals; qty 2 at price 15
            // gives a subtotal of 30.
            shoppingcart.setSale_price(shoppingcart.getPrice());
            shoppingcart.setDiscount("100");
            shoppingcart.setSubtotal(CalculationUtils.mul(Double.valueOf(shoppingcart.getSale_price()), Double.valueOf(shoppingcart.getQty())) + "");
            // Same point and commission cases as the customer branch, applied to the list-price
            // subtotal.
            switch (shoppingcart.getPoint_enabled()) {
                case 0:
                    shoppingcart.setSubtotal_points("0");
                    break;

                case 1:
                    shoppingcart.setSubtotal_points(CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), Double.valueOf(shoppingcart.getSubtotal()))+"");
                    break;

            }
            switch (shoppingcart.getCommission_type()) {
                case 0:
                    shoppingcart.setSubtotal_commission("0");

                    break;
                case 1:
                    shoppingcart.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), Double.valueOf(shoppingcart.getQty())) + "");
                    break;
                case 2:
                case 6:
                    shoppingcart.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                    break;


            }


        }
        return shoppingcart;
    }

    /**
     * Only the wholesale mode changes anything: the retail branch is empty, so a retail line comes
     * back with its prices and totals as they were.
     */
    public static SHOPPINGCARTS wrapPriceandDiscount_discounts_fulldiscounts(SHOPPINGCARTS shoppingcart,double savamount) {

        if (App.getInstance().getPrice_type().equals("0")) {//零售


        } else if (App.getInstance().getPrice_type().equals("1")) {//批发

            // Sale price becomes the wholesale price, so the subtotal two lines below can use
            // wholesale_price directly and still match sale_price.
            shoppingcart.setSale_price(shoppingcart.getWholesale_price());
            shoppingcart.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(shoppingcart.getWholesale_price()), Double.valueOf(shoppingcart.getPrice())), 100)) + "");
            // Subtotal is wholesale price times qty: 12.5 at qty 4 gives 50.
            shoppingcart.setSubtotal(CalculationUtils.mul(Double.valueOf(shoppingcart.getWholesale_price()), Double.valueOf(shoppingcart.getQty())) + "");
            // Points and commission follow the same cases as wrapPriceandDiscount and read the
            // subtotal just set, so this order must be kept.
            switch (shoppingcart.getPoint_enabled()) {
                case 0:
                    shoppingcart.setSubtotal_points("0");
                    break;

                case 1:
                    shoppingcart.setSubtotal_points(CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), Double.valueOf(shoppingcart.getSubtotal()))+"");
                    break;

            }
            switch (shoppingcart.getCommission_type()) {
                case 0:
                    shoppingcart.setSubtotal_commission("0");

                    break;
                case 1:
                    shoppingcart.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), Double.valueOf(shoppingcart.getQty())) + "");
                    break;
                case 2:
                case 6:
                    shoppingcart.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                    break;


            }

        }

        return shoppingcart;
    }

    /**
     * Follows the same pattern: retail lines are returned as they came, wholesale lines are priced
     * at wholesale with their totals recomputed.
     */
    public static SHOPPINGCARTS wrapPriceandDiscount_discounts_directlydiscount(SHOPPINGCARTS shoppingcart,double thisproddiscounts) {

        if (App.getInstance().getPrice_type().equals("0")) {//零售


        } else if (App.getInstance().getPrice_type().equals("1")) {//批发

            // The wholesale amount is computed first and stored as the subtotal once sale price
            // and discount are set: wholesale 8 at qty 5 gives 40.
            double amount =  CalculationUtils.mul(Double.valueOf(shoppingcart.getWholesale_price()), Double.valueOf(shoppingcart.getQty()));
            //处理现有product




            shoppingcart.setSale_price(shoppingcart.getWholesale_price());
            // Discount is the wholesale-to-list ratio in percent, e.g. 8 on a list price of 10
            // gives 80 before NumberUtils.toroundint.
            shoppingcart.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(shoppingcart.getWholesale_price()), Double.valueOf(shoppingcart.getPrice())), 100)) + "");
            shoppingcart.setSubtotal(amount+"");
            // Points and commission read the subtotal written just above, with the same cases as
            // the other methods here.
            switch (shoppingcart.getPoint_enabled()) {
                case 0:
                    shoppingcart.setSubtotal_points("0");
                    break;

                case 1:
                    shoppingcart.setSubtotal_points(CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), Double.valueOf(shoppingcart.getSubtotal()))+"");
                    break;

            }
            switch (shoppingcart.getCommission_type()) {
                case 0:
                    shoppingcart.setSubtotal_commission("0");

                    break;
                case 1:
                    shoppingcart.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), Double.valueOf(shoppingcart.getQty())) + "");
                    break;
                case 2:
                case 6:
                    shoppingcart.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                    break;


            }

        }

        return shoppingcart;
    }
    //按promotion更新购物车中同一prom_id的商品
    public static List<SHOPPINGCARTS> wrapByPromotions(SHOPPINGCARTS shoppingcart, List<SHOPPINGCARTS> shoppingcarts, boolean withoutmyself) {

        // Promotions apply only in retail mode; in any other price mode, or when the trigger line
        // has no promotion, the list is returned untouched. The trigger line's prom_id and
        // prom_type decide which lines are repriced and how.
        if (App.getInstance().getPrice_type().equals("0")) {
            if (shoppingcart.getProm_id() == null) {
                return shoppingcarts;
            }
            // Types 1 and 2 match only lines with the same product_id and prom_id as the trigger;
            // types 3, 4, 5 and 11 group every line with the same prom_id whatever its product.
            // Gift lines (gift_flag 1) are never matched in any type.
            if (shoppingcart.getProm_type()==1||shoppingcart.getProm_type()==2) {  //单品优惠只更新prom-id相同的
                if (shoppingcart.getProm_type()==1) {//减价
                    // Loads the promotion by the trigger's prom_id; its special price becomes the
                    // new sale price of each matching line.
                    PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(shoppingcart.getProm_id());
                    for (int i = 0; i < shoppingcarts.size(); i++) {
                        // A matching line needs a non-null prom_id equal to the trigger's, the
                        // same product_id, and must not be a gift line.
                        if (shoppingcart.getProduct_id().longValue() == shoppingcarts.get(i).getProduct_id().longValue() && shoppingcarts.get(i).getProm_id() != null && shoppingcart.getProm_id().longValue() == shoppingcarts.get(i).getProm_id().longValue()&&shoppingcarts.get(i).getGift_flag()!=1) {
                            // withoutmyself false skips the line whose id equals the trigger's id
                            // and leaves it as it is; true reprices every matching line including
                            // the trigger.
                            if (withoutmyself==false) {
                                if (shoppingcart.getId().longValue() != shoppingcarts.get(i).getId().longValue()) {
                                    // The discount stored next is taken from the trigger line's
                                    // sale_price over its price, not from this line's values.
                                    // wrapPriceandDiscount then runs on the result, so with double
                                    // discounts the customer's rate stacks on the special price,
                                    // while VIP type 1 or 2 replaces it.
                                    shoppingcarts.get(i).setSale_price(promotion.getSpecial_price());
                                    shoppingcarts.get(i).setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(shoppingcart.getSale_price()), Double.valueOf(shoppingcart.getPrice())), 100)));
                                    shoppingcarts.set(i, wrapPriceandDiscount(shoppingcarts.get(i)));
                                    // Each repriced line is saved as soon as it is repriced,
                                    // rather than in one batch after the loop.
                                    App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));
                                }
                            } else {
                                shoppingcarts.get(i).setSale_price(promotion.getSpecial_price());
                                shoppingcarts.get(i).setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(shoppingcart.getSale_price()), Double.valueOf(shoppingcart.getPrice())), 100)));
                                shoppingcarts.set(i, wrapPriceandDiscount(shoppingcarts.get(i)));
                                App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));
                            }
                        }
                    }
                    return shoppingcarts;
                } else {//折扣
                    PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(shoppingcart.getProm_id());
                    for (int i = 0; i < shoppingcarts.size(); i++) {
                        if (shoppingcart.getProduct_id().longValue() == shoppingcarts.get(i).getProduct_id().longValue() && shoppingcarts.get(i).getProm_id() != null && shoppingcart.getProm_id().longValue() == shoppingcarts.get(i).getProm_id().longValue()&&shoppingcarts.get(i).getGift_flag()!=1) {
                            if (withoutmyself==false) {
                                if (shoppingcart.getId().longValue() != shoppingcarts.get(i).getId().longValue()) {
                                    // Type 2 applies the promotion's percentage to the trigger's
                                    // list price: price 40 at discount 75 gives 30, and the
                                    // promotion's discount value is stored as is.
                                    shoppingcarts.get(i).setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()), Double.valueOf(promotion.getDiscount())), 100) + "");
                                    shoppingcarts.get(i).setDiscount(promotion.getDiscount());
                                    shoppingcarts.set(i, wrapPriceandDiscount(shoppingcarts.get(i)));
                                    App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));
                                }
                            } else {
                                shoppingcarts.get(i).setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()), Double.valueOf(promotion.getDiscount())), 100) + "");
                                shoppingcarts.get(i).setDiscount(promotion.getDiscount());
                                shoppingcarts.set(i, wrapPriceandDiscount(shoppingcarts.get(i)));
                                App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));
                            }
                        }
                    }
                    return shoppingcarts;
                }
            } else {
                // Any other promotion type is ignored and the list is returned unchanged at the
                // end.
                if (shoppingcart.getProm_type() == 3 || shoppingcart.getProm_type() == 4 || shoppingcart.getProm_type() == 5|| shoppingcart.getProm_type() == 11) {
                    // totalqty and amount start at zero on each call and are filled by the
                    // grouping loop of the chosen type.
                    double totalqty = 0;
                    double amount = 0;
                    if (shoppingcart.getProm_type() == 3) {//买赠
                        //算出总的数量和不算gift的总金额

                        PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(shoppingcart.getProm_id());

                        for (int i = 0; i < shoppingcarts.size(); i++) {
                            // Sums the quantity of every non-gift line with this prom_id, whatever
                            // product it is, since the buy-get offer counts units across the whole
                            // group.
                            if (shoppingcarts.get(i).getProm_id() != null && shoppingcart.getProm_id().longValue() == shoppingcarts.get(i).getProm_id().longValue()&&shoppingcarts.get(i).getGift_flag()!=1) {
                                totalqty = CalculationUtils.add(totalqty, shoppingcarts.get(i).getQty());
                                amount = CalculationUtils.add(amount, CalculationUtils.mul(Double.valueOf(shoppingcarts.get(i).getPrice()), Double.valueOf(shoppingcarts.get(i).getQty())));
                            }
                        }

                        // Below buy plus getx units the offer cannot apply, so every group line is
                        // restored through wrapPriceandDiscount_notenough; buy 2 get 1 needs 3
                        // units. For non-negative values the raw IEEE bit patterns compare in the
                        // same order as the numbers.
                        if (Double.doubleToLongBits(totalqty) < Double.doubleToLongBits(CalculationUtils.add(Double.valueOf(promotion.getBuy()), Double.valueOf(promotion.getGetx())))) {//总数量小于买赠的总数量
                            //全部恢复原状

                            for (int i = 0; i < shoppingcarts.size(); i++) {
                                if (shoppingcarts.get(i).getProm_id() != null && shoppingcart.getProm_id().longValue() == shoppingcarts.get(i).getProm_id().longValue()&&shoppingcarts.get(i).getGift_flag()!=1) {
                                    // Restored lines are saved and the method returns at once, so
                                    // no group line keeps a buy-get price.
                                    shoppingcarts.set(i, wrapPriceandDiscount_notenough(shoppingcarts.get(i)));
                                    App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));
                                }
                            }
                            return shoppingcarts;
                        } else {

                            // backprice holds the per-unit price once the free units are spread;
                            // it is recomputed for each line from that line's own list price.
                            double backprice = 0;
                            double chargedqty = 0;
                            double groupqty = 0;

                            // An exact number of groups charges buy units out of every buy+getx:
                            // with buy 2, getx 1 and 6 units, each line's unit price becomes
                            // price*2/3, so 30 becomes 20.
                            if (totalqty % CalculationUtils.add(Double.valueOf(promotion.getBuy()), Double.valueOf(promotion.getGetx())) == 0) {//刚好整组时按buy/(buy+getx)折算
                                // The price used is each matched line's own price, applied in the
                                // loop below, so lines of different products keep their own prices.
                                chargedqty = Double.valueOf(promotion.getBuy() + "");
                                // groupqty here is the size of one group, so the per-line formula
                                // below works out to price times buy over buy+getx.
                                groupqty = CalculationUtils.add(Double.valueOf(promotion.getBuy()), Double.valueOf(promotion.getGetx()));
                            } else {
                                // Otherwise one free unit is counted per complete group and the
                                // charge is spread over all units: with buy 2, getx 1 and 7 units,
                                // floor(7/3) = 2, charged = 5, and price 14 becomes 14*5/7 = 10.
                                chargedqty = CalculationUtils.sub(totalqty,Math.floor(CalculationUtils.div(totalqty, CalculationUtils.add(Double.valueOf(promotion.getBuy()), Double.valueOf(promotion.getGetx())))));
                                // groupqty becomes the whole quantity, so the charged count is
                                // divided across every unit in the group.
                                groupqty = totalqty;
                            }



                            // Every matching line gets its own scaled price, so lines of different
                            // products in one promotion share the saving in proportion to their
                            // list price.
                            for (int i = 0; i < shoppingcarts.size(); i++) {
                                if (shoppingcarts.get(i).getProm_id() != null && shoppingcart.getProm_id().longValue() == shoppingcarts.get(i).getProm_id().longValue()&&shoppingcarts.get(i).getGift_flag()!=1) {
                                    backprice = CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcarts.get(i).getPrice()), chargedqty), groupqty);
                                    if (withoutmyself==false){
                                        if (shoppingcart.getId().longValue() != shoppingcarts.get(i).getId().longValue()) {

                                            shoppingcarts.get(i).setSale_price(backprice + "");
                                            // The discount follows from the new price: 10 on a
                                            // list price of 14 gives 71.43 before
                                            // NumberUtils.toroundint.
                                            shoppingcarts.get(i).setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(backprice, Double.valueOf(shoppingcarts.get(i).getPrice())), 100)));
                                            // wrapPriceandDiscount runs after the buy-get price is
                                            // set, so a double discount or VIP price may still
                                            // change it, and the totals come from its final sale
                                            // price.
                                            shoppingcarts.set(i, wrapPriceandDiscount(shoppingcarts.get(i)));
                                            App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));
                                        }
                                    }else{
                                        shoppingcarts.get(i).setSale_price(backprice + "");
                                        shoppingcarts.get(i).setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(backprice, Double.valueOf(shoppingcarts.get(i).getPrice())), 100)));
                                        shoppingcarts.set(i, wrapPriceandDiscount(shoppingcarts.get(i)));
                                        App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));


                                    }
                                }
                            }
                        }
                    } else if (shoppingcart.getProm_type() == 4) {
                        PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(shoppingcart.getProm_id());

                        for (int i = 0; i < shoppingcarts.size(); i++) {
                            // Type 4 only needs the unit count of the group, not its amount.
                            if (shoppingcarts.get(i).getProm_id() != null && shoppingcart.getProm_id().longValue() == shoppingcarts.get(i).getProm_id().longValue()&&shoppingcarts.get(i).getGift_flag()!=1) {
                                totalqty = CalculationUtils.add(totalqty, shoppingcarts.get(i).getQty());
                            }
                        }

                        // Below the promotion's buy quantity every group line is restored and
                        // saved, and the method returns.
                        if (Double.doubleToLongBits(totalqty) < Double.doubleToLongBits(Double.valueOf(Double.valueOf(promotion.getBuy() + "")))) {//总数量小于promotion的buy数量
                            //全部恢复原状
                            for (int i = 0; i < shoppingcarts.size(); i++) {
                                if (shoppingcarts.get(i).getProm_id() != null && shoppingcart.getProm_id().longValue() == shoppingcarts.get(i).getProm_id().longValue()&&shoppingcarts.get(i).getGift_flag()!=1) {
                                    shoppingcarts.set(i, wrapPriceandDiscount_notenough(shoppingcarts.get(i)));
                                    App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));
                                }
                            }
                            return shoppingcarts;
                        } else {
                            for (int i = 0; i < shoppingcarts.size(); i++) {
                                if (shoppingcarts.get(i).getProm_id() != null && shoppingcart.getProm_id().longValue() == shoppingcarts.get(i).getProm_id().longValue()&&shoppingcarts.get(i).getGift_flag()!=1) {
                                    if (withoutmyself==false){
                                        if (shoppingcart.getId().longValue() != shoppingcarts.get(i).getId().longValue()) {

                                            // At or above the threshold each line gets its own
                                            // list price times the promotion's percentage: price
                                            // 60 at 80 gives 48, and 80 is stored as the discount.
                                            shoppingcarts.get(i).setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcarts.get(i).getPrice()), Double.valueOf(promotion.getDiscount())), 100) + "");
                                            shoppingcarts.get(i).setDiscount(promotion.getDiscount());
                                            shoppingcarts.set(i, wrapPriceandDiscount(shoppingcarts.get(i)));
                                            App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));
                                        }
                                    }else {
                                        shoppingcarts.get(i).setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcarts.get(i).getPrice()), Double.valueOf(promotion.getDiscount())), 100) + "");
                                        shoppingcarts.get(i).setDiscount(promotion.getDiscount());
                                        shoppingcarts.set(i, wrapPriceandDiscount(shoppingcarts.get(i)));
                                        App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));
                                    }
                                }
                            }

                        }

                        return shoppingcarts;
                    } else if (shoppingcart.getProm_type() == 5) {//直减
                        //算出总的数量和不算gift的总金额

                        PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(shoppingcart.getProm_id());


                        for (int i = 0; i < shoppingcarts.size(); i++) {
                            // Type 5 sums list price times qty over the group; the saving applies
                            // only once that amount reaches the promotion's spend.
                            if (shoppingcarts.get(i).getProm_id() != null && shoppingcart.getProm_id().longValue() == shoppingcarts.get(i).getProm_id().longValue()&&shoppingcarts.get(i).getGift_flag()!=1) {
                                amount = CalculationUtils.add(amount, CalculationUtils.mul(Double.valueOf(shoppingcarts.get(i).getPrice()), Double.valueOf(shoppingcarts.get(i).getQty())));
                                totalqty = CalculationUtils.add(totalqty,shoppingcarts.get(i).getQty());
                            }
                        }
                        // Below spend every group line is restored and saved; this branch then
                        // falls through to the final return instead of returning early, with the
                        // same result.
                        if (Double.doubleToLongBits(amount) < Double.doubleToLongBits(Double.valueOf(promotion.getSpend()))){//没超过多少则退下来
                            //全部恢复原状
                            for (int i = 0; i < shoppingcarts.size(); i++) {
                                if (shoppingcarts.get(i).getProm_id() != null && shoppingcart.getProm_id().longValue() == shoppingcarts.get(i).getProm_id().longValue()&&shoppingcarts.get(i).getGift_flag()!=1) {
                                    shoppingcarts.set(i, wrapPriceandDiscount_notenough(shoppingcarts.get(i)));
                                    App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));
                                }
                            }

                        }else{
                         //每个商品退同等比例的钱
                            for (int i = 0; i < shoppingcarts.size(); i++) {
                                double backprice= 0;
                                // Each unit's saving is savex times its price's share of the group
                                // amount, so over all units the savings add up to savex: savex 10,
                                // amount 200, price 50 gives 50 - 10*50/200 = 47.5. The value is
                                // computed for every line, but only matching lines use it.
                                backprice= CalculationUtils.sub(Double.valueOf(shoppingcarts.get(i).getPrice()),CalculationUtils.mul(Double.valueOf(promotion.getSavex()),CalculationUtils.div(Double.valueOf(shoppingcarts.get(i).getPrice()),amount)));

                                // Gift lines and lines of other promotions are left as they are.
                                if (shoppingcarts.get(i).getProm_id() != null && shoppingcart.getProm_id().longValue() == shoppingcarts.get(i).getProm_id().longValue()&&shoppingcarts.get(i).getGift_flag()!=1) {//shopping cart中有满减的商品
                                    if (withoutmyself==false){
                                        if (shoppingcart.getId().longValue() != shoppingcarts.get(i).getId().longValue()) {

                                            shoppingcarts.get(i).setSale_price(backprice+ "");
                                            shoppingcarts.get(i).setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(backprice, Double.valueOf(shoppingcarts.get(i).getPrice())), 100)));
                                            shoppingcarts.set(i, wrapPriceandDiscount(shoppingcarts.get(i)));
                                            App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));
                                        }
                                    }else {
                                        shoppingcarts.get(i).setSale_price(backprice+ "");
                                        shoppingcarts.get(i).setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(backprice, Double.valueOf(shoppingcarts.get(i).getPrice())), 100)));
                                        shoppingcarts.set(i, wrapPriceandDiscount(shoppingcarts.get(i)));
                                        App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));
                                    }
                                }
                            }
                        }


                    } else if (shoppingcart.getProm_type() == 11) {//满多少减多少的优惠
                        //算出总的数量和不算gift的总金额

                        PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(shoppingcart.getProm_id());


                        for (int i = 0; i < shoppingcarts.size(); i++) {
                            // Type 11 builds the same list-price amount and unit count as type 5;
                            // the unit count is needed to spread the saving evenly.
                            if (shoppingcarts.get(i).getProm_id() != null && shoppingcart.getProm_id().longValue() == shoppingcarts.get(i).getProm_id().longValue()&&shoppingcarts.get(i).getGift_flag()!=1) {
                                amount = CalculationUtils.add(amount, CalculationUtils.mul(Double.valueOf(shoppingcarts.get(i).getPrice()), Double.valueOf(shoppingcarts.get(i).getQty())));
                                totalqty = CalculationUtils.add(totalqty,shoppingcarts.get(i).getQty());
                            }
                        }
                        // The same spend threshold as type 5: below it every group line is
                        // restored and saved.
                        if (Double.doubleToLongBits(amount) < Double.doubleToLongBits(Double.valueOf(promotion.getSpend()))){//没超过多少则退下来
                            //全部恢复原状
                            for (int i = 0; i < shoppingcarts.size(); i++) {
                                if (shoppingcarts.get(i).getProm_id() != null && shoppingcart.getProm_id().longValue() == shoppingcarts.get(i).getProm_id().longValue()&&shoppingcarts.get(i).getGift_flag()!=1) {
                                    shoppingcarts.set(i, wrapPriceandDiscount_notenough(shoppingcarts.get(i)));
                                    App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));
                                }
                            }

                        }else{
                            //满足spend的次数
                            int iroundnum = 0;
                            // Counts how many whole times the group amount covers spend: amount
                            // 250 with spend 100 gives 2, so savex is taken off twice; intValue
                            // drops the fraction.
                            iroundnum = Double.valueOf(CalculationUtils.div(amount,Double.valueOf(promotion.getSpend()))).intValue();
                            double backprice= 0;
                            // The reduced amount is spread evenly over all units, so every
                            // matching line gets the same unit price whatever its list price: (250
                            // - 2*20)/7 = 30.
                            backprice=CalculationUtils.div(CalculationUtils.sub(amount, CalculationUtils.mul(Double.valueOf(promotion.getSavex()),iroundnum)),totalqty);//减后的平均单价

                            for (int i = 0; i < shoppingcarts.size(); i++) {


                                // Because the unit price is shared, the stored discount differs by
                                // line: 30 on a list price of 40 gives 75, on 25 it gives 120,
                                // before NumberUtils.toroundint.
                                if (shoppingcarts.get(i).getProm_id() != null && shoppingcart.getProm_id().longValue() == shoppingcarts.get(i).getProm_id().longValue()&&shoppingcarts.get(i).getGift_flag()!=1) {//shopping cart中有满减的商品
                                    if (withoutmyself==false){
                                        if (shoppingcart.getId().longValue() != shoppingcarts.get(i).getId().longValue()) {

                                            shoppingcarts.get(i).setSale_price(backprice+ "");
                                            shoppingcarts.get(i).setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(backprice, Double.valueOf(shoppingcarts.get(i).getPrice())), 100)));
                                            shoppingcarts.set(i, wrapPriceandDiscount(shoppingcarts.get(i)));
                                            App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));
                                        }
                                    }else {
                                        shoppingcarts.get(i).setSale_price(backprice+ "");
                                        shoppingcarts.get(i).setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(backprice, Double.valueOf(shoppingcarts.get(i).getPrice())), 100)));
                                        shoppingcarts.set(i, wrapPriceandDiscount(shoppingcarts.get(i)));
                                        App.getInstance().getDaoSession().getSHOPPINGCARTSDao().save(shoppingcarts.get(i));
                                    }
                                }
                            }
                        }


                    }


                }
            }
        }

        // Paths without an early return end here, returning the same list instance that was passed
        // in, with matching lines changed in place.
        return shoppingcarts;
    }
    //按sale_price重新计算subtotal、积分和提成
    private static SHOPPINGCARTS getsubtotalpointcommission(SHOPPINGCARTS shoppingcart){

        // Recomputes only the derived totals from the current sale_price and qty, leaving
        // sale_price and discount as they are; qty 4 at 7.5 gives 30.
        shoppingcart.setSubtotal(CalculationUtils.mul(Double.valueOf(shoppingcart.getSale_price()), Double.valueOf(shoppingcart.getQty())) + "");
        // Same point rule as the other methods: 0 clears, 1 multiplies point_rate by the subtotal
        // just set, any other value keeps the old points.
        switch (shoppingcart.getPoint_enabled()) {
            case 0:
                shoppingcart.setSubtotal_points("0");
                break;

            case 1:
                shoppingcart.setSubtotal_points(CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), Double.valueOf(shoppingcart.getSubtotal()))+"");
                break;

        }
        // Same commission rule as the other methods: 0 clears, 1 is amount per unit, 2 and 6 are a
        // percentage of the subtotal, any other type keeps the old value.
        switch (shoppingcart.getCommission_type()) {
            case 0:
                shoppingcart.setSubtotal_commission("0");

                break;
            case 1:
                shoppingcart.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), Double.valueOf(shoppingcart.getQty())) + "");
                break;
            case 2:
            case 6:
                shoppingcart.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                break;


                }
        return shoppingcart;

    }



}
