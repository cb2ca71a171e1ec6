package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.ui.adapter.SettingsAdapter;

/**
 * Generic settings section, used by SettingsActivity for every title that has no section of its
 * own. It shows the title of the row it stands for, read from the activity's title list at the
 * index handed in by setPosition.
 */
public class SettingsFragment extends XFragment {

    @BindView(R.id.tv_settingstitle)
    TextView tv_settingstitle;

    /**
     * Stays 0 if setPosition is never called, so the fragment then shows the first title.
     */
    private int position;

    /**
     * Must be called before the fragment is added; the index is the row of rv_settings.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Found by id in the host, so under an activity without rv_settings the title is simply
        // left unset.
        RecyclerView rv_settings = (RecyclerView) getActivity().findViewById(R.id.rv_settings);
        // SettingsActivity fills its adapter after the fragments are added, so the title is read
        // only when the list already holds this row.
        if (rv_settings != null && rv_settings.getAdapter() instanceof SettingsAdapter) {
            SettingsAdapter settingsAdapter = (SettingsAdapter) rv_settings.getAdapter();
            // An index past the end of the list leaves the title as it was instead of throwing.
            if (settingsAdapter.getShoppingcarts() != null && position < settingsAdapter.getShoppingcarts().size()) {
                tv_settingstitle.setText(settingsAdapter.getShoppingcarts().get(position));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the section is shown again the title is re-read, which picks it up once the
        // adapter has been filled. The bundle is not used, so null is passed.
        if (!hidden) {
            initData(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public Object newP() {
        return null;
    }
}
