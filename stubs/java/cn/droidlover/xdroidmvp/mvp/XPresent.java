// Stand-in for XDroidMvp's XPresent (JitPack only, not served): a presenter that holds its view
// (an XActivity or XFragment) between attachV and detachV.
package cn.droidlover.xdroidmvp.mvp;

public class XPresent<V> {
    private V v;

    public void attachV(V view) {
        v = view;
    }

    public void detachV() {
        v = null;
    }

    /**
     * The attached view; null once the view is destroyed.
     */
    public V getV() {
        return v;
    }
}
