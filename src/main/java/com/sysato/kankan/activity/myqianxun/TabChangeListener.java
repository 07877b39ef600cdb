/*
 * Maps a filter position to a category for the activity's menuAdapter. Position 0 shows everything
 * (-1), and positions 1 to 5 give categories 0 to 4. The position is then marked as selected in
 * popupAdapter and stored in filterIndex.
 */
package com.sysato.kankan.activity.myqianxun;

class TabChangeListener implements FilterListener {

    final MySysatoActivity activity;

    TabChangeListener(MySysatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(int position) {
        // Category is position minus one; for example, position 3 calls loadData(2, null). Any
        // position outside 0 to 5 leaves the list as it is.
        switch (position) {
            case 0:
                this.activity.menuAdapter.loadData(-1, null);
                break;
            case 1:
                this.activity.menuAdapter.loadData(0, null);
                break;
            case 2:
                this.activity.menuAdapter.loadData(1, null);
                break;
            case 3:
                this.activity.menuAdapter.loadData(2, null);
                break;
            case 4:
                this.activity.menuAdapter.loadData(3, null);
                break;
            case 5:
                this.activity.menuAdapter.loadData(4, null);
                break;
            default:
                break;
        }

        // The popup selection and filterIndex are updated for every position, including those that
        // load nothing.
        this.activity.popupAdapter.selectFilter(position);
        this.activity.filterIndex = position;
    }
}
