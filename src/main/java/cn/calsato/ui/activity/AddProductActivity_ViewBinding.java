/*
 * Links each widget of the add-product screen to its field on an AddProductActivity, then releases
 * those references on request. The constructor resolves every view id inside the given source view
 * with ButterKnife's required-view lookup. It casts each view to the widget class named beside it
 * and writes it straight into the activity's field. unbind() reverses this field by field, setting
 * each one to null, and then drops the stored target. The constructor runs once and unbind() at
 * most once, because a second unbind() throws.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Holds one activity's view references for its lifetime. The type parameter lets a subclass of
 * AddProductActivity be bound with the same code, because only fields declared on
 * AddProductActivity are touched.
 */
public class AddProductActivity_ViewBinding<T extends AddProductActivity> implements Unbinder {
    /**
     * Non-null between the constructor and unbind(); unbind() tests it for null to detect a repeat
     * call.
     */
    protected T target;

    /**
     * Runs on the UI thread. Each lookup searches only inside source, so source must be the
     * inflated root of the add-product layout. The required lookup throws IllegalStateException,
     * quoting the description string, when an id is absent or the view has a different class. A
     * failure partway leaves the earlier fields already assigned on the activity.
     */
    @UiThread
    public AddProductActivity_ViewBinding(T target, View source) {
        // Stored first, so the returned binding refers to the activity whose fields it filled.
        this.target = target;

        // The quoted text is used only to build the error message. The field itself is assigned
        // directly, so the activity's field must be visible from this package and of a type that
        // accepts the cast class.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'",
                ImageView.class);
        // The chargings ids are also bound by the chargings screen's binding. Each lookup is
        // scoped to its own source view, so the two screens resolve separate widgets with these
        // ids.
        target.b_addchargings = Utils.findRequiredViewAsType(source, R.id.b_addchargings, "field 'b_addchargings'",
                ImageButton.class);
        target.ll_chargings = Utils.findRequiredViewAsType(source, R.id.ll_chargings, "field 'll_chargings'",
                LinearLayout.class);
        // This is the support-library RecyclerView, so the layout must declare that same class or
        // the cast check fails at bind time.
        target.rv_chargings = Utils.findRequiredViewAsType(source, R.id.rv_chargings, "field 'rv_chargings'",
                RecyclerView.class);
        target.b_addspec = Utils.findRequiredViewAsType(source, R.id.b_addspec, "field 'b_addspec'",
                ImageButton.class);
        target.ll_specs = Utils.findRequiredViewAsType(source, R.id.ll_specs, "field 'll_specs'",
                LinearLayout.class);
        // Specs, tastes and chargings each have an add button, a container and a list, all bound
        // under distinct ids, so no two fields share a view.
        target.rv_specs = Utils.findRequiredViewAsType(source, R.id.rv_specs, "field 'rv_specs'",
                RecyclerView.class);
        target.ll_spec_item = Utils.findRequiredViewAsType(source, R.id.ll_spec_item, "field 'll_spec_item'",
                LinearLayout.class);
        // Bound as Switch, so the layout element must be a Switch or a subclass of it; any other
        // widget under this id makes the constructor throw.
        target.s_ifmultispec = Utils.findRequiredViewAsType(source, R.id.s_ifmultispec, "field 's_ifmultispec'",
                Switch.class);
        target.b_addtaste = Utils.findRequiredViewAsType(source, R.id.b_addtaste, "field 'b_addtaste'",
                ImageButton.class);
        target.ll_tastes = Utils.findRequiredViewAsType(source, R.id.ll_tastes, "field 'll_tastes'",
                LinearLayout.class);
        target.rv_tastes = Utils.findRequiredViewAsType(source, R.id.rv_tastes, "field 'rv_tastes'",
                RecyclerView.class);
        // Paired with iv_openorclosemore and ll_openorclosemore near the end. All three are
        // fetched independently, so their order in this constructor has no effect.
        target.tv_openorclosemore = Utils.findRequiredViewAsType(source, R.id.tv_openorclosemore,
                "field 'tv_openorclosemore'", TextView.class);
        target.ll_more = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'll_more'",
                LinearLayout.class);
        // Only references are stored. This class never reads or writes widget content, attaches no
        // listener and reads no checked or selected state.
        target.et_dishname = Utils.findRequiredViewAsType(source, R.id.et_dishname, "field 'et_dishname'",
                EditText.class);
        target.s_dishcategory = Utils.findRequiredViewAsType(source, R.id.s_dishcategory, "field 's_dishcategory'",
                Spinner.class);
        target.et_dishunit = Utils.findRequiredViewAsType(source, R.id.et_dishunit, "field 'et_dishunit'",
                EditText.class);
        target.s_weighteddish = Utils.findRequiredViewAsType(source, R.id.s_weighteddish, "field 's_weighteddish'",
                Switch.class);
        target.et_materials = Utils.findRequiredViewAsType(source, R.id.et_materials, "field 'et_materials'",
                EditText.class);
        target.et_dishprice = Utils.findRequiredViewAsType(source, R.id.et_dishprice, "field 'et_dishprice'",
                EditText.class);
        target.et_vipprice = Utils.findRequiredViewAsType(source, R.id.et_vipprice, "field 'et_vipprice'",
                EditText.class);
        target.et_costprice = Utils.findRequiredViewAsType(source, R.id.et_costprice, "field 'et_costprice'",
                EditText.class);
        target.et_productcode = Utils.findRequiredViewAsType(source, R.id.et_productcode, "field 'et_productcode'",
                EditText.class);
        target.et_dishdescription = Utils.findRequiredViewAsType(source, R.id.et_dishdescription, "field 'et_dishdescription'",
                EditText.class);
        target.s_sellstatus = Utils.findRequiredViewAsType(source, R.id.s_sellstatus, "field 's_sellstatus'",
                Switch.class);
        target.s_ifneedkitchenprint = Utils.findRequiredViewAsType(source, R.id.s_ifneedkitchenprint,
                "field 's_ifneedkitchenprint'", Switch.class);
        target.et_sellnumfrom = Utils.findRequiredViewAsType(source, R.id.et_sellnumfrom, "field 'et_sellnumfrom'",
                EditText.class);
        target.et_dishnumber = Utils.findRequiredViewAsType(source, R.id.et_dishnumber, "field 'et_dishnumber'",
                EditText.class);
        // Cast to Button, so an ImageButton under one of these ids would fail the check, since
        // ImageButton is not a Button subclass.
        target.b_productcoderandomgenerate = Utils.findRequiredViewAsType(source, R.id.b_productcoderandomgenerate,
                "field 'b_productcoderandomgenerate'", Button.class);
        target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'",
                Button.class);
        // The three numbered containers are separate, each required, so removing any one from the
        // layout breaks binding for the whole screen.
        target.ll_multispecon1 = Utils.findRequiredViewAsType(source, R.id.ll_multispecon1, "field 'll_multispecon1'",
                LinearLayout.class);
        target.ll_multispecon2 = Utils.findRequiredViewAsType(source, R.id.ll_multispecon2, "field 'll_multispecon2'",
                LinearLayout.class);
        target.ll_multispecon3 = Utils.findRequiredViewAsType(source, R.id.ll_multispecon3, "field 'll_multispecon3'",
                LinearLayout.class);
        target.b_adddishescategory = Utils.findRequiredViewAsType(source, R.id.b_adddishescategory,
                "field 'b_adddishescategory'", ImageButton.class);
        target.s_ifdiscount_enabled = Utils.findRequiredViewAsType(source, R.id.s_ifdiscount_enabled,
                "field 's_ifdiscount_enabled'", Switch.class);
        target.s_ifdishes = Utils.findRequiredViewAsType(source, R.id.s_ifdishes, "field 's_ifdishes'",
                Switch.class);
        target.ll_ifdisheson1 = Utils.findRequiredViewAsType(source, R.id.ll_ifdisheson1, "field 'll_ifdisheson1'",
                LinearLayout.class);
        target.ll_ifdisheson2 = Utils.findRequiredViewAsType(source, R.id.ll_ifdisheson2, "field 'll_ifdisheson2'",
                LinearLayout.class);
        target.ll_ifdisheson3 = Utils.findRequiredViewAsType(source, R.id.ll_ifdisheson3, "field 'll_ifdisheson3'",
                LinearLayout.class);
        target.et_howmanypointsforoneyuan = Utils.findRequiredViewAsType(source, R.id.et_howmanypointsforoneyuan,
                "field 'et_howmanypointsforoneyuan'", EditText.class);
        target.et_pointforexchange = Utils.findRequiredViewAsType(source, R.id.et_pointforexchange,
                "field 'et_pointforexchange'", EditText.class);
        target.s_enablepoint = Utils.findRequiredViewAsType(source, R.id.s_enablepoint,
                "field 's_enablepoint'", Switch.class);
        target.s_enablepointexchange = Utils.findRequiredViewAsType(source, R.id.s_enablepointexchange,
                "field 's_enablepointexchange'", Switch.class);
        // s_supplier and s_brand are Spinners, while tv_suppliername and tv_brandname further down
        // are separate TextViews. All four ids are required in the layout.
        target.s_supplier = Utils.findRequiredViewAsType(source, R.id.s_supplier,
                "field 's_supplier'", Spinner.class);
        target.s_brand = Utils.findRequiredViewAsType(source, R.id.s_brand,
                "field 's_brand'", Spinner.class);
        target.ib_addsupplier = Utils.findRequiredViewAsType(source, R.id.ib_addsupplier,
                "field 'ib_addsupplier'", ImageButton.class);
        target.ib_addbrand = Utils.findRequiredViewAsType(source, R.id.ib_addbrand,
                "field 'ib_addbrand'", ImageButton.class);
        target.s_commissiontype = Utils.findRequiredViewAsType(source, R.id.s_commissiontype,
                "field 's_commissiontype'", Spinner.class);
        target.et_itemno = Utils.findRequiredViewAsType(source, R.id.et_itemno,
                "field 'et_itemno'", EditText.class);
        target.s_ifrecordstock = Utils.findRequiredViewAsType(source, R.id.s_ifrecordstock,
                "field 's_ifrecordstock'", Switch.class);
        // The RadioGroup and its two RadioButtons are resolved separately from source, not through
        // the group. Each button is therefore found by its own id anywhere under source.
        target.rg_vipdiscount = Utils.findRequiredViewAsType(source, R.id.rg_vipdiscount,
                "field 'rg_vipdiscount'", RadioGroup.class);
        target.rb_salepricemulbyvipdiscountrate = Utils.findRequiredViewAsType(source, R.id.rb_salepricemulbyvipdiscountrate,
                "field 'rb_salepricemulbyvipdiscountrate'", RadioButton.class);
        target.rb_vipprice = Utils.findRequiredViewAsType(source, R.id.rb_vipprice,
                "field 'rb_vipprice'", RadioButton.class);
        target.s_enablegift = Utils.findRequiredViewAsType(source, R.id.s_enablegift,
                "field 's_enablegift'", Switch.class);
        target.et_producedfrom = Utils.findRequiredViewAsType(source, R.id.et_producedfrom,
                "field 'et_producedfrom'", EditText.class);
        // Containers like this one are bound as LinearLayout, so declaring them with a different
        // layout class in XML fails the type check.
        target.ll_recordstock = Utils.findRequiredViewAsType(source, R.id.ll_recordstock,
                "field 'll_recordstock'", LinearLayout.class);
        // The two commission inputs are separate EditTexts, and ll_commissionway2 is a separate
        // LinearLayout id; all three are required.
        target.et_commissionway1 = Utils.findRequiredViewAsType(source, R.id.et_commissionway1,
                "field 'et_commissionway1'", EditText.class);
        target.et_commissionway2 = Utils.findRequiredViewAsType(source, R.id.et_commissionway2,
                "field 'et_commissionway2'", EditText.class);
        target.ll_commissionway2 = Utils.findRequiredViewAsType(source, R.id.ll_commissionway2,
                "field 'll_commissionway2'", LinearLayout.class);
        // Stock quantity, maximum and minimum are three independent lookups; the binding enforces
        // no relation between their values.
        target.et_stockqty = Utils.findRequiredViewAsType(source, R.id.et_stockqty,
                "field 'et_stockqty'", EditText.class);
        target.et_stockmax = Utils.findRequiredViewAsType(source, R.id.et_stockmax,
                "field 'et_stockmax'", EditText.class);
        target.et_stockmin = Utils.findRequiredViewAsType(source, R.id.et_stockmin,
                "field 'et_stockmin'", EditText.class);
        target.ll_category = Utils.findRequiredViewAsType(source, R.id.ll_category,
                "field 'll_category'", LinearLayout.class);
        target.tv_categoryname = Utils.findRequiredViewAsType(source, R.id.tv_categoryname,
                "field 'tv_categoryname'", TextView.class);
        target.tv_brandname = Utils.findRequiredViewAsType(source, R.id.tv_brandname,
                "field 'tv_brandname'", TextView.class);
        target.tv_suppliername = Utils.findRequiredViewAsType(source, R.id.tv_suppliername,
                "field 'tv_suppliername'", TextView.class);
        target.ll_brand = Utils.findRequiredViewAsType(source, R.id.ll_brand,
                "field 'll_brand'", LinearLayout.class);
        target.ll_supplier = Utils.findRequiredViewAsType(source, R.id.ll_supplier,
                "field 'll_supplier'", LinearLayout.class);
        target.ll_enablepoint = Utils.findRequiredViewAsType(source, R.id.ll_enablepoint,
                "field 'll_enablepoint'", LinearLayout.class);
        target.ll_enablepointexchange = Utils.findRequiredViewAsType(source, R.id.ll_enablepointexchange,
                "field 'll_enablepointexchange'", LinearLayout.class);
        target.ll_commissiontype = Utils.findRequiredViewAsType(source, R.id.ll_commissiontype,
                "field 'll_commissiontype'", LinearLayout.class);
        target.tv_commissiontype = Utils.findRequiredViewAsType(source, R.id.tv_commissiontype,
                "field 'tv_commissiontype'", TextView.class);
        target.ll_commissiontypevalue = Utils.findRequiredViewAsType(source, R.id.ll_commissiontypevalue,
                "field 'll_commissiontypevalue'", LinearLayout.class);
        target.ll_vipdiscounttype = Utils.findRequiredViewAsType(source, R.id.ll_vipdiscounttype,
                "field 'll_vipdiscounttype'", LinearLayout.class);
        target.tv_vipdiscounttype = Utils.findRequiredViewAsType(source, R.id.tv_vipdiscounttype,
                "field 'tv_vipdiscounttype'", TextView.class);
        target.ll_chargingssetting = Utils.findRequiredViewAsType(source, R.id.ll_chargingssetting,
                "field 'll_chargingssetting'", LinearLayout.class);
        target.ll_tastessettings = Utils.findRequiredViewAsType(source, R.id.ll_tastessettings,
                "field 'll_tastessettings'", LinearLayout.class);
        // b_addmultispec and b_managemultispec are plain Buttons, unlike the ImageButton add
        // controls above.
        target.b_addmultispec = Utils.findRequiredViewAsType(source, R.id.b_addmultispec,
                "field 'b_addmultispec'", Button.class);
        target.b_managemultispec = Utils.findRequiredViewAsType(source, R.id.b_managemultispec,
                "field 'b_managemultispec'", Button.class);
        target.iv_openorclosemore = Utils.findRequiredViewAsType(source, R.id.iv_openorclosemore,
                "field 'iv_openorclosemore'", ImageView.class);
        target.ll_vipdiscount = Utils.findRequiredViewAsType(source, R.id.ll_vipdiscount,
                "field 'll_vipdiscount'", LinearLayout.class);
        target.sv_list = Utils.findRequiredViewAsType(source, R.id.sv_list,
                "field 'sv_list'", ScrollView.class);
        // Last lookup. If it succeeds, every field cleared in unbind() holds a non-null view.
        target.ll_openorclosemore = Utils.findRequiredViewAsType(source, R.id.ll_openorclosemore,
                "field 'll_openorclosemore'", LinearLayout.class);
    }

    /**
     * Marked CallSuper, so a subclass binding that overrides this must call it for these fields to
     * be cleared. After it returns, the activity's view fields are null and must not be
     * dereferenced.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local so that the null check and the clearing below work on one reference.
        T target = this.target;
        if (target == null) {
            // A second call lands here, because the first call already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clears every field the constructor set, so the activity stops referencing the views. A
        // field added to the constructor needs a matching line in this block, or it keeps pointing
        // at the old view.
        target.iv_back = null;
        target.b_addchargings = null;
        target.ll_chargings = null;
        target.rv_chargings = null;
        target.b_addspec = null;
        target.ll_specs = null;
        target.rv_specs = null;
        target.ll_spec_item = null;
        target.s_ifmultispec = null;
        target.b_addtaste = null;
        target.ll_tastes = null;
        target.rv_tastes = null;
        target.tv_openorclosemore = null;
        target.ll_more = null;
        target.et_dishname = null;
        target.s_dishcategory = null;
        target.et_dishunit = null;
        target.s_weighteddish = null;
        target.et_materials = null;
        target.et_dishprice = null;
        target.et_vipprice = null;
        target.et_costprice = null;
        target.et_productcode = null;
        target.et_dishdescription = null;
        target.s_sellstatus = null;
        target.s_ifneedkitchenprint = null;
        target.et_sellnumfrom = null;
        target.et_dishnumber = null;
        target.b_productcoderandomgenerate = null;
        target.b_save = null;
        target.ll_multispecon1 = null;
        target.ll_multispecon2 = null;
        target.ll_multispecon3 = null;
        target.b_adddishescategory = null;
        target.s_ifdiscount_enabled = null;
        target.s_ifdishes = null;
        target.ll_ifdisheson1 = null;
        target.ll_ifdisheson2 = null;
        target.ll_ifdisheson3 = null;
        target.et_howmanypointsforoneyuan = null;
        target.et_pointforexchange = null;
        target.s_enablepoint = null;
        target.s_enablepointexchange = null;
        target.s_supplier = null;
        target.s_brand = null;
        target.ib_addsupplier = null;
        target.ib_addbrand = null;
        target.s_commissiontype = null;
        target.et_itemno = null;
        target.s_ifrecordstock = null;
        target.rg_vipdiscount = null;
        target.rb_salepricemulbyvipdiscountrate = null;
        target.rb_vipprice = null;
        target.s_enablegift = null;
        target.et_producedfrom = null;
        target.ll_recordstock = null;
        target.et_commissionway1 = null;
        target.et_commissionway2 = null;
        target.ll_commissionway2 = null;
        target.et_stockqty = null;
        target.et_stockmax = null;
        target.et_stockmin = null;
        target.ll_category = null;
        target.tv_categoryname = null;
        target.tv_brandname = null;
        target.tv_suppliername = null;
        target.ll_brand = null;
        target.ll_supplier = null;
        target.ll_enablepoint = null;
        target.ll_enablepointexchange = null;
        target.ll_commissiontype = null;
        target.tv_commissiontype = null;
        target.ll_commissiontypevalue = null;
        target.ll_vipdiscounttype = null;
        target.tv_vipdiscounttype = null;
        target.ll_chargingssetting = null;
        target.ll_tastessettings = null;
        target.b_addmultispec = null;
        target.b_managemultispec = null;
        target.iv_openorclosemore = null;
        target.ll_vipdiscount = null;
        target.sv_list = null;
        target.ll_openorclosemore = null;

        // Cleared last, after all the fields, so the guard above trips on any later call.
        this.target = null;
    }
}
