// Stand-in for XDroidMvp's XActivityOptimization (JitPack only, not served). The app casts these
// screens to XActivity as well (RefundActivity.object), so it is an XActivity with the same
// layout, binding, presenter and initData behaviour.
package cn.droidlover.xdroidmvp.mvp;

public abstract class XActivityOptimization<P> extends XActivity<P> {
}
