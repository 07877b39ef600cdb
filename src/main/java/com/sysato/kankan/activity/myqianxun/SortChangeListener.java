package com.sysato.kankan.activity.myqianxun;

/**
 * Sort index 0..3 is passed through as the load type; any other index loads nothing but is still
 * stored.
 */
class SortChangeListener implements SortListener {

    final DownloadActivity owner;

    SortChangeListener(DownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSortSelected(int index) {
        switch (index) {
            case 0:
                owner.contentAdapter.loadData(0, null);
                break;
            case 1:
                owner.contentAdapter.loadData(1, null);
                break;
            case 2:
                owner.contentAdapter.loadData(2, null);
                break;
            case 3:
                owner.contentAdapter.loadData(3, null);
                break;
        }

        owner.sortMenu.selectSort(index);
        owner.sortIndex = index;
    }

}
