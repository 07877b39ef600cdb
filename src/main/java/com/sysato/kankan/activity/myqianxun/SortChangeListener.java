/*
 * Applies a chosen sort: reloads the download adapter with the index as its download type, then
 * highlights that option and records the index in owner.filterIndex.
 */
package com.sysato.kankan.activity.myqianxun;

class SortChangeListener implements SortListener {

    final DownloadActivity owner;

    SortChangeListener(DownloadActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSortSelected(int index) {
        // Index n loads type n, so index 2 queries DownloadManager with type 2.
        switch (index) {
            case 0:
                owner.downloadAdapter.loadData(0, null);
                break;
            case 1:
                owner.downloadAdapter.loadData(1, null);
                break;
            case 2:
                owner.downloadAdapter.loadData(2, null);
                break;
            case 3:
                owner.downloadAdapter.loadData(3, null);
                break;
        }

        owner.sortMenu.selectSort(index);
        owner.filterIndex = index;
    }

}
