package com.eldero.android.platform.base;

/**
 * {@link BaseFragment} with lazy loading: {@link #loadData()} runs once, the first time the
 * fragment's view exists and the fragment is visible to the user.
 */
public abstract class BaseFragment2<P extends BasePresenter> extends BaseFragment<P> {

    private boolean dataLoaded;

    @Override
    public void onResume() {
        super.onResume();
        loadIfVisible();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            loadIfVisible();
        }
    }

    @Override
    public void onDestroyView() {
        dataLoaded = false;
        super.onDestroyView();
    }

    private void loadIfVisible() {
        if (!dataLoaded && getView() != null && getUserVisibleHint() && !isHidden()) {
            dataLoaded = true;
            loadData();
        }
    }

    protected void loadData() {
    }
}
