/*
 * Drives a RecyclerView in one of two modes, chosen in the constructor by the kind of adapter
 * passed in. Mode 1 shows a flat list of tastes as toggle buttons whose checked state is kept in
 * isSelected by row index. Mode 2 shows one titled group per position, each with its own nested
 * ChargingsAdapter in a four-column grid, cached in flavorsmap. Mode 1 is loaded with
 * updateData(List) followed by init() before rows bind; mode 2 is loaded with updateData(List,
 * List), and getSelectedList() reads back each group's choice.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.TastesBean;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.TASTES;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ChooseFlavorsAdapter extends RecyclerView.Adapter {

	private  List<TASTES> list;
	/**
	 * Keyed by row index in list; only true entries are written by updateData(List), so init()
	 * must add the false ones before binding unboxes them.
	 */
	public  HashMap<Integer, Boolean> isSelected;
	/**
	 * Both lists start empty so the matching loops in updateData(List) run zero times when the
	 * constructor's adapter is of the other kind.
	 */
	private List<SHOPPINGCARTS> shoppingcarts=new ArrayList<>();
	private List<String> flavors=new ArrayList<>();
	private SHOPPINGCARTS shoppingcart;
	private Context context;
	private int type=-1;
	/**
	 * One nested adapter per group position; entries are created lazily in onBindViewHolder and
	 * kept, so the nested selection survives view recycling.
	 */
	private LinkedHashMap<Integer,ChargingsAdapter > flavorsmap = new LinkedHashMap<>();

	private List<List<TASTES>> tastelistlist;
	private List<TastesBean> tastesBeans;

	private Object adapter;
	private int selected = -1;

	/**
	 * Mode is set by the runtime class of adapter: ChooseTasteAdapter gives 1 and its cart lines,
	 * FlavorsAdapter gives 2 and its flavor names; any other object leaves type at -1.
	 */
	public ChooseFlavorsAdapter(Context context, Object adapter, SHOPPINGCARTS shoppingcart) {
		this.context = context;
		this.adapter = adapter;
		this.shoppingcart=shoppingcart;
		if(adapter instanceof ChooseTasteAdapter){
			type=1;
			shoppingcarts=((ChooseTasteAdapter)adapter).getShoppingcarts();
		}else if(adapter instanceof FlavorsAdapter){
			type=2;
			flavors=((FlavorsAdapter)adapter).getList();
		}
	}
	/**
	 * 更新list的内容
	 * @param list
	 */
	public void updateData(List<TASTES> list){
		this.list = list ;
		if (isSelected == null) {
			isSelected = new HashMap<>();
		}
		if(list==null){
			list=new ArrayList<>();
		}

		// Every flavor name with no taste of the same name in the list is appended as a custom
		// entry with taste_type 0, so it appears as a plain toggle. Example: flavors ["less ice"]
		// and list ["Sugar"] gives ["Sugar", "less ice"].
		for(int i=0;i<flavors.size();i++){
			boolean found=false;
			for(int j=0;j<list.size();j++){
				if(flavors.get(i).equals(list.get(j).getTaste_name())){
					found=true;
				}
			}
			if(!found){
				//自定义风味
				TASTES tastes=new TASTES();
				tastes.setTaste_type(0);
				tastes.setTaste_name(flavors.get(i));
				list.add(tastes);
			}
		}

		//设置默认选中的checkbox
		for(int i=0;i<list.size();i++){
			if(type==1){
				for(int j=0;j<shoppingcarts.size();j++){
					if(list.get(i).getTaste_name().equals(shoppingcarts.get(j).getProduct_name())){
						isSelected.put(i, true);
					}
				}

			}else if(type==2){
				for(int j=0;j<flavors.size();j++){
					if(list.get(i).getTaste_name().equals(flavors.get(j))){
						isSelected.put(i, true);
					}
				}
			}
		}


		//Bug：这里一定要调用该方法，否则显示不出view
		this.notifyDataSetChanged() ;
	}

	/**
	 * 更新list的内容
	 * @param list
	 */
	public void updateData(List<List<TASTES>> list,List<TastesBean> tastesBeans){
		// tastelistlist and tastesBeans are read by the same position, one giving a group's nested
		// tastes and the other its title, so they must be the same length.
		this.tastelistlist = list ;
		this.tastesBeans=tastesBeans;
		if (isSelected == null) {
			isSelected = new HashMap<>();
		}
		//Bug：这里一定要调用该方法，否则显示不出view
		this.notifyDataSetChanged() ;
	}

	public void init(){
		//设置默认选中的checkbox
		if(isSelected==null){
			isSelected=new HashMap<>();
		}

		// Fills every index that updateData left unset with false, keeping existing true marks;
		// list must already be non-null here.
		for(int i=0;i<list.size();i++){
			if(isSelected.get(i)==null){
				isSelected.put(i, false);
			}
		}

	}


	/**
	 * 设置元素的布局格式
	 * 
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		if(type==1){
			view = LayoutInflater.from(context).inflate(R.layout.item_settingsradio_chargings_flavors, parent, false);
			return new SettingsradioViewHolder(view);
		}else if(type==2){
			view = LayoutInflater.from(context).inflate(R.layout.item_chooseflavors, parent, false);
			return new FlavorsViewHolder(view);

		}
		return null;

	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		holder.itemView.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {

			}

		});
		//设置长按事件监听
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				if (mOnItemLongClickListener != null) {
					mOnItemLongClickListener.onLongClick(holder, position);
				}
				// Returning false leaves the long press unconsumed, so other handlers still see
				// it.
				return false;
			}
		});

		//设置原有的点击事件监听
		if(type==1){
			final SettingsradioViewHolder myHolder = (SettingsradioViewHolder)holder;
			TASTES tastes = list.get(position) ;

			// A type 1 entry shows its name with the price rounded half up through the
			// chargingstext format; a type 0 custom flavor shows only its name.
			if(tastes.getTaste_type()==1){
				//规格类别：1规格
				myHolder.b_payment.setText(String.format(StringUtils.getString(R.string.chargingstext), tastes.getTaste_name(), NumberUtils.round2half_up(tastes.getPrice())));
			}else if(tastes.getTaste_type()==0){
				//规格类别：0风味
				myHolder.b_payment.setText(tastes.getTaste_name());
			}

			myHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View view) {
					// Flips the stored check for this row and rebinds only that row, then passes
					// the click on to the outer listener.
					if (!isSelected.get(position)) {
						isSelected.put(position, true);
						notifyItemChanged(position);
					} else {
						isSelected.put(position, false);
						notifyItemChanged(position);
					}

					if (mOnItemClickListener != null) {
						mOnItemClickListener.onNoDoubleClick(holder, position);
					}
				}

			});
			// The check mark shows only when the button is enabled and the row is marked selected;
			// a disabled button always hides it.
			if(myHolder.b_payment.isEnabled()){
				if( isSelected.get(position)){
					myHolder.iv_checked.setVisibility(View.VISIBLE);
				}else{
					myHolder.iv_checked.setVisibility(View.GONE);
				}
			}else{
				myHolder.iv_checked.setVisibility(View.GONE);
			}
		}else if(type==2){
			final FlavorsViewHolder flavorsViewHolder=(FlavorsViewHolder) holder;
			TastesBean tastesBean=tastesBeans.get(position);
			flavorsViewHolder.tv_flavor_title.setText(tastesBean.getTag());
			// The grid and divider are set once per holder; the nested adapter is kept per position
			// in flavorsmap, so a recycled holder shows the adapter and data of its current row.
			if(flavorsViewHolder.flavorsadapter==null){
				// 设置网格布局
				GridLayoutManager manager = new GridLayoutManager(context,4);
				flavorsViewHolder.rv_flavors.setLayoutManager(manager);
				flavorsViewHolder.rv_flavors.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
						.drawable(R.drawable.drawable_transparent)
						.size(10)
						.showLastDivider()
						.build());
			}
			// The first bind of a position creates its nested adapter and fills it 50 ms later;
			// the runnable reads tastelistlist when it runs, not when it was posted.
			ChargingsAdapter adapter=flavorsmap.get(position);
			if(adapter==null){
				//规格列表的适配器
				adapter=new ChargingsAdapter(context, this.adapter,shoppingcart);
				flavorsmap.put(position, adapter);
				final ChargingsAdapter newadapter=adapter;
				//延时更新规格列表的数据
				flavorsViewHolder.rv_flavors.postDelayed(new Runnable(){
					@Override
					public void run() {
						newadapter.updateData(tastelistlist.get(position));
					}
				}, 50);
			}
			// The adapter is reattached only when the holder now shows a different position, so
			// rebinding the same row keeps the nested list's state.
			if(flavorsViewHolder.flavorsadapter!=adapter){
				flavorsViewHolder.flavorsadapter= adapter;
				flavorsViewHolder.rv_flavors.setAdapter(flavorsViewHolder.flavorsadapter);
			}

		}

	}

	// -------------------------------------viewholder，初始化布局的控件------------------------------
	public class SettingsradioViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Filled by ButterKnife.bind in the constructor through the generated
		 * SettingsradioViewHolder binding.
		 */
		@BindView(R.id.iv_checked)public ImageView iv_checked;
		@BindView(R.id.b_payment)public Button b_payment;

		SettingsradioViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	// -------------------------------------viewholder，初始化布局的控件------------------------------
	public class FlavorsViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_flavor_title)public TextView tv_flavor_title;
		@BindView(R.id.rv_flavors)public RecyclerView rv_flavors;
		/**
		 * Null until the holder's first mode 2 bind; it then holds the nested adapter currently
		 * attached to rv_flavors.
		 */
		public ChargingsAdapter flavorsadapter;

		FlavorsViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	
	@Override
	public int getItemCount() {
		// Type 1 counts the rows of list; otherwise the count comes from tastelistlist.
		if(type==1){
			return list==null?0:list.size();
		}
		return tastelistlist==null?0:tastelistlist.size();
	}


	public List<TASTES> getList() {
		return list;
	}

	public void setList(List<TASTES> list) {
		this.list = list;
	}
	// 定义RecyclerView中条目的短按事件接口
	public interface OnItemClickListener {
		/**
		 * Called after a mode 1 toggle has already updated isSelected for that position.
		 */
		void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
	}
	// 定义RecyclerView中条目的长按事件接口
	public interface OnItemLongClickListener {
				void onLongClick(RecyclerView.ViewHolder holder, int position);
	}
	// ---------------------------------定义recycleview的点击事件监听-------------------------
	private OnItemClickListener mOnItemClickListener;
	private OnItemLongClickListener mOnItemLongClickListener;
	// ---------------------------------设置条目点击事件监听----------------------
	public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
		this.mOnItemClickListener = OnItemClickListener;
	}
	public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
		this.mOnItemLongClickListener = mOnItemLongClickListener;
	}
	/**
	 * 设置被选中的position,并在设置之后更新View
	 * @param position 被选中的position
	 */
	public void setSelection(int position) {
		// Stores the chosen position and redraws every row; setSelectionwithoutnotify stores it
		// without redrawing.
		selected = position;
		notifyDataSetChanged();
	}/**
	 * 设置被选中的position,不更新View
	 * @param position 需要预先设置的position
	 */
	public void setSelectionwithoutnotify(int position) {
		selected = position;
	}
	/**
	 * 获取适配器当前被选中的position
	 * @return 适配器当前被选中的position
	 */
	public int getSelected() {
		return selected;
	}

	/**
	 * Collects the selected entry of each nested adapter in order of position; positions without
	 * a nested adapter are skipped.
	 */
	public  List<TASTES> getSelectedList() {
		List<TASTES> selectedlist=new ArrayList<>();
		for(int i=0;i<getItemCount();i++){
			if(flavorsmap.get(i)!= null&&flavorsmap.get(i).getSelected()!=-1){
				// The nested adapter's selected index picks the entry from its own list; for
				// example selected 2 at position 0 adds element 2 of that group's tastes first.
				selectedlist.add(flavorsmap.get(i).getList().get(flavorsmap.get(i).getSelected()));
			}
		}
		return selectedlist;
	}
	public List<String> getFlavors() {
		return flavors;
	}
}
